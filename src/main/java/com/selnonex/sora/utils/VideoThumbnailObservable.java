/*
 * Builds a cold Observable: each subscription opens the video with MediaMetadataRetriever on an io
 * thread, then emits one frame or an error.
 */
package com.selnonex.sora.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class VideoThumbnailObservable {

    /**
     * A frame of the video at url, taken on the io scheduler.
     */
    public static Observable<Bitmap> createThumbnailObservable(final String url) {
        return Observable.fromCallable(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(url, new HashMap<String, String>());
                // The time is in microseconds, so 1000000 asks for the frame at 1 s.
                Bitmap frame = retriever.getFrameAtTime(1000000);
                // fromCallable may not emit null, so a missing frame becomes an error the
                // subscriber receives.
                if (frame == null) {
                    throw new IllegalStateException("no frame in " + url);
                }
                return frame;
            } finally {
                // Releasing in finally frees the retriever after both success and failure.
                retriever.release();
            }
        }).subscribeOn(Schedulers.io());
    }
}
