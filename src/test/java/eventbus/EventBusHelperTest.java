package eventbus;

import static org.junit.Assert.assertEquals;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class EventBusHelperTest {
    public static class Receiver {
        final List<String> received = new ArrayList<>();

        @Subscribe
        public void onEvent(BusEvent<?> event) {
            received.add(event.code() + "=" + event.payload());
        }
    }

    @Test
    public void keyedPostsReachSubscribersOnlyWhileRegistered() {
        Receiver receiver = new Receiver();
        EventBusHelper.register(receiver);
        EventBusHelper.register(receiver);
        EventBusHelper.post("code_change_deal_type", "ODD");
        EventBusHelper.postWithKey("code_change_force_only_rth", "RTH_ONLY");
        EventBusHelper.unregister(receiver);
        EventBusHelper.unregister(receiver);
        EventBusHelper.post("code_change_deal_type", "LO");

        assertEquals(List.of("code_change_deal_type=ODD", "code_change_force_only_rth=RTH_ONLY"), receiver.received);
    }
}
