package share;

import java.io.Serializable;

public interface ShareCallback extends Serializable {
}
