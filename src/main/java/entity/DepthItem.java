package entity;

/**
 * One point of the depth chart: a level's price and the volume queued up to it, counted from
 * the best price outwards.
 */
public class DepthItem extends Quote2 {
    private final ValueEntry priceEntry;
    private final ValueEntry volumeEntry;

    public DepthItem(ValueEntry priceEntry, ValueEntry volumeEntry) {
        this.priceEntry = priceEntry;
        this.volumeEntry = volumeEntry;
    }

    public ValueEntry getPriceEntry() {
        return priceEntry;
    }

    public ValueEntry getVolumeEntry() {
        return volumeEntry;
    }
}
