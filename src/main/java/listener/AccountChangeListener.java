package listener;

public interface AccountChangeListener {
}
