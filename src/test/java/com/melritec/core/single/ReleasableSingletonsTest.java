package com.melritec.core.single;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ReleasableSingletonsTest {
    static class Resettable {
    }

    static class Kept {
    }

    @Test
    public void aReleasedSingletonIsMadeAnewButAPermanentOneStays() {
        Resettable first = ReleasableSingletons.get(Resettable.class, Resettable::new);
        assertSame(first, ReleasableSingletons.get(Resettable.class, Resettable::new));
        ReleasableSingletons.release(Resettable.class);
        assertNotSame(first, ReleasableSingletons.get(Resettable.class, Resettable::new));

        Kept kept = ReleasableSingletons.get2(Kept.class, Kept::new);
        ReleasableSingletons.release(Kept.class);
        assertSame(kept, ReleasableSingletons.get2(Kept.class, Kept::new));
    }
}
