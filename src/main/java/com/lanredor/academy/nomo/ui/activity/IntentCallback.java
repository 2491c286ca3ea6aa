package com.lanredor.academy.nomo.ui.activity;

import android.content.Intent;

import com.lanredor.academy.nomo.ui.activity.flip.FlipHelper;

/**
 * Keeps the intent from creation until the flip ends.
 */
final class IntentCallback implements FlipHelper.FlipListener {

    private final NomoCameraActivity.AutoFlipAlbumClickListener owner;
    private final Intent intent;

    private IntentCallback(NomoCameraActivity.AutoFlipAlbumClickListener owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    public static FlipHelper.FlipListener create(NomoCameraActivity.AutoFlipAlbumClickListener owner, Intent intent) {
        return new IntentCallback(owner, intent);
    }

    @Override
    public void onFlipEnd() {
        // Called only when the flip animation reports its end, so the album opens after the flip.
        owner.launchAlbum(intent);
    }
}
