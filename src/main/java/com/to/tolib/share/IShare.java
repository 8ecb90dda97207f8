package com.to.tolib.share;

import android.app.Activity;

public interface IShare {
    /**
     * filePath names a picture file; the result comes through the bridge's IShareCallback.
     */
    void sharePictureToFriends(String filePath);

    void sharePictureToFriend(String filePath);

    /**
     * What a share needs from its host: the game's callback and the activity that shares.
     */
    interface Bridge {
        IShareCallback getShareCallback();

        Activity getActivity();
    }
}
