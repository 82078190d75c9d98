/*
 * Plays a video from a URL or a content URI with MediaPlayer onto a TextureView's surface, keeping
 * the playback position so a new player can resume where the old one stopped. Lifecycle callbacks
 * registered through DownloadUtils pause and mark a pending resume on onClose and onShow, restart
 * on onOpen, and release on onHide. bindTextureView supplies the surface, and play or playUri
 * builds a PlayRequest whose handler prepares a player using the surface current at that moment.
 * PlaybackListener reports ready, started, completed and failed.
 */
package com.yk.e.device;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

import com.yk.e.model.AdLifecycleListener;

public final class VideoPlayer {
    /**
     * Set when a lifecycle pause happens, and cleared on onOpen whether or not playback actually
     * restarted.
     */
    boolean resumePending;
    PlaybackListener listener;
    Surface surface;
    Activity activity;
    boolean surfaceReady = false;
    public boolean soundEnabled = true;
    public MediaPlayer player;
    /**
     * The position is in milliseconds. It is saved on pause, on surface destruction and at the
     * start of each play message, reset to 0 on completion, and used as the seek target.
     */
    int position = 0;

    public VideoPlayer(Activity activity) {
        this.activity = activity;
        DownloadUtils.registerLifecycleListener(activity, new AdLifecycleListener() {
            @Override
            public void onOpen() {
                // Playback restarts only if the player still exists with a surface and is not
                // already playing; a player released in the meantime stays stopped.
                if (resumePending) {
                    if (player != null && surface != null) {
                        if (!player.isPlaying()) {
                            player.start();
                        }
                    }
                    resumePending = false;
                }
            }

            @Override
            public void onClose() {
                pause();
                resumePending = true;
            }

            @Override
            public void onShow() {
                pause();
                resumePending = true;
            }

            @Override
            public void onHide() {
                // Releasing here keeps the position last saved, so a later play resumes from it.
                release();
            }
        });
    }

    public final void bindTextureView(TextureView textureView, PlaybackListener listener) {
        this.listener = listener;
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture,
                                                  int width, int height) {
                Logger.log("zhazha", "onSurfaceTextureAvailable");
                // A new Surface wraps the texture each time it becomes available, and onReady
                // fires on every availability, not just the first.
                surface = new Surface(surfaceTexture);
                if (listener != null) listener.onReady();
                if (!surfaceReady) {
                    surfaceReady = true;
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                Logger.log("zhazha", "onSurfaceTextureDestroyed");
                if (player != null) {
                    // The position is saved before release so the next play seeks to it. The
                    // release has to happen before surface is set to null, because release() does
                    // nothing without a surface. Returning true lets the TextureView release the
                    // SurfaceTexture itself.
                    position = player.getCurrentPosition();
                    Logger.log("zhazha", "结束播放位置：" + position);
                    release();
                }
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture,
                                                    int width, int height) {
                Logger.log("zhazha", "onSurfaceTextureSizeChanged");
                // The surface is recreated on size changes, but an existing player keeps the
                // surface it was given until the next play.
                surface = new Surface(surfaceTexture);
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
    }

    /**
     * One PlayRequest is made per play call. Its handler binds to the calling thread's Looper, and
     * start posts message 1 so player setup runs on that thread afterwards.
     */
    final class PlayRequest {
        String url = "";
        String uri = "";

        final void start() {
            handler.sendEmptyMessage(1);
        }

        Handler handler = new Handler(msg -> {
            // The current position is captured from any existing player before it is released, so
            // switching sources continues from the same point.
            if (player != null) position = player.getCurrentPosition();
            if (msg.what == 1) {
                try {
                    release();
                    if (player == null) player = new MediaPlayer();
                    player.setSurface(surface);
                    if (!TextUtils.isEmpty(url)) {
                        player.setDataSource(url);
                    } else {
                        player.setDataSource(activity, Uri.parse(uri));
                    }
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // prepare is synchronous and blocks the handler's thread while the source
                    // loads. Playback starts only in the seek-complete callback, so a saved
                    // position of 12000 ms starts playback at 12 s, after which onStarted fires.
                    player.prepare();
                    player.seekTo(position);
                    Logger.log("zhazha", "开始播放位置：" + position);
                    // On completion the player is released and the position reset to 0, so the
                    // next play starts from the beginning.
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Logger.log("zhazha", "播放结束");
                            if (player != null) {
                                player.release();
                                player = null;
                            }
                            position = 0;
                            if (listener != null) listener.onCompleted();
                        }
                    });
                    player.setOnSeekCompleteListener(mp -> {
                        Logger.log("zhazha", "开始播放");
                        player.start();
                        if (listener != null) listener.onStarted();
                    });
                    // The remembered sound setting is applied to each new player.
                    if (soundEnabled)
                        unmute();
                    else
                        mute();
                } catch (Exception ex) {
                    // Any setup exception is logged and reported once through onFailed.
                    Logger.logException(ex);
                    if (listener != null) listener.onFailed();
                }
            }
            return false;
        });
    }

    public final void play(String url) {
        PlayRequest playRequest = new PlayRequest();
        playRequest.url = url;
        playRequest.start();
    }

    public final void playUri(String uri) {
        PlayRequest playRequest = new PlayRequest();
        playRequest.uri = uri;
        playRequest.start();
    }

    public final void pause() {
        if (player != null) {
            // The player is paused only while a surface exists, and the position is read after
            // pausing.
            if (surface != null) {
                player.pause();
                position = player.getCurrentPosition();
            }
        }
    }

    public final void release() {
        if (player != null && surface != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    /**
     * The flag is stored even when there is no player, so the next play applies it.
     */
    public final void unmute() {
        soundEnabled = true;
        if (player != null)
            player.setVolume(1f, 1f);
    }

    public final void mute() {
        soundEnabled = false;
        if (player != null)
            player.setVolume(0f, 0f);
    }

    public final int getRemainingSeconds() {
        if (player != null) {
            // Each value is truncated to whole seconds separately: a duration of 30500 ms at
            // position 12900 ms gives 30 − 12 = 18. Without a player the result is 0.
            return player.getDuration() / 1000 - player.getCurrentPosition() / 1000;
        } else {
            return 0;
        }
    }

    public interface PlaybackListener {
        void onReady();

        void onStarted();

        void onCompleted();

        /** setDataSource or prepare failed; nothing plays. */
        void onFailed();
    }
}
