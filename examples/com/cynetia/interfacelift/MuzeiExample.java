/*
 * Subscribes to the Muzei source against the ApiServer that AppTestCase starts. It then drains the
 * service starts the subscription caused and prints the artwork of each publish-state intent,
 * followed by the delay to the next update.
 */
package com.cynetia.interfacelift;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cynetia.interfacelift.muzei.InterfaceliftSourceTest;
import com.google.android.apps.muzei.api.Artwork;
import com.google.android.apps.muzei.api.internal.ProtocolConstants;
import com.google.android.apps.muzei.api.internal.SourceState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start of the Muzei source: against the stand-in API server, it subscribes to
 * muzei/InterfaceliftSource as Muzei does and prints what the source publishes.
 */
public class MuzeiExample extends AppTestCase {

    @Test
    public void subscribe() {
        System.out.println("API stand-in at " + server.endpoint());
        long next = InterfaceliftSourceTest.subscribe();
        // getNextStartedService removes what it returns, so the loop stops on an empty queue;
        // intents that are not publish-state give null artwork and print nothing.
        for (Intent sent; (sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Artwork artwork = ProtocolConstants.ACTION_PUBLISH_STATE.equals(sent.getAction())
                    ? SourceState.fromBundle(sent.getBundleExtra(ProtocolConstants.EXTRA_STATE)).getCurrentArtwork() : null;
            if (artwork != null) {
                System.out.println("Published: " + artwork.getTitle() + " by " + artwork.getByline());
                System.out.println("  image " + artwork.getImageUri() + ", token " + artwork.getToken());
                System.out.println("  opens " + artwork.getViewIntent().getDataString());
            }
        }
        // Milliseconds to whole seconds, truncated: 3599800 ms prints 3599 s.
        System.out.println("Next update scheduled in " + next / 1000 + " s");
    }
}
