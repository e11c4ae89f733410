/*
 * Robolectric tests for the video view package: the calculator that turns a view size and a video
 * size into a texture transform for each ScalableType, and TextureVideoView playing through
 * ShadowMediaPlayer. The playback tests register media info or an exception for a data source
 * before the view opens it, hand the view a surface through its own surface-texture listener, and
 * idle the main looper so the shadow player's delayed preparation can complete.
 */
package com.dorlato.toolkit.ui.videoview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolkitVideoViewTest {

    /**
     * Reads the first six of the nine matrix values (x scale, x skew, x translation, y skew, y
     * scale, y translation) and requires both skews to be zero; the perspective row is not
     * checked.
     */
    private static void assertScale(Matrix matrix, float sx, float sy, float tx, float ty) {
        float[] v = new float[9];
        matrix.getValues(v);
        assertArrayEquals(new float[]{sx, 0, tx, 0, sy, ty}, Arrays.copyOf(v, 6), 0.001f);
    }

    @Test
    public void scaleMatricesFitCropAndKeepNativeSize() {
        // A square 100x100 video stretched over a 200x100 view.
        ScaleMatrixCalculator calc = new ScaleMatrixCalculator(new ViewSize(200, 100), new ViewSize(100, 100));
        // The constructor takes the view size first and the video size second. Each expected
        // matrix is relative to the video already stretched over the whole view, so FIT_XY is the
        // identity.
        assertScale(calc.getScaleMatrix(ScalableType.FIT_XY), 1, 1, 0, 0);
        // NONE keeps the native 100-pixel width: 100 / 200 = 0.5 across and 100 / 100 = 1 down,
        // anchored at the top left.
        assertScale(calc.getScaleMatrix(ScalableType.NONE), 0.5f, 1, 0, 0);
        // Fitting keeps the same 0.5 x 1 scale; centring shifts by (200 - 100) / 2 = 50 pixels,
        // and FIT_END below shifts by the full 100.
        assertScale(calc.getScaleMatrix(ScalableType.FIT_CENTER), 0.5f, 1, 50, 0);
        assertScale(calc.getScaleMatrix(ScalableType.FIT_END), 0.5f, 1, 100, 0);
        // Cropping fills the 200-pixel width, so the video is 200 by 200 and twice the stretched
        // height; centring moves it up by (200 - 100) / 2 = 50, and bottom alignment below moves
        // it up by 100.
        assertScale(calc.getScaleMatrix(ScalableType.CENTER_CROP), 1, 2, 0, -50);
        assertScale(calc.getScaleMatrix(ScalableType.LEFT_BOTTOM_CROP), 1, 2, 0, -100);
        assertScale(calc.getScaleMatrix(ScalableType.RIGHT_CENTER), 0.5f, 1, 100, 0);
        // The video fits inside, so CENTER_INSIDE keeps its native size; a bigger one is fitted.
        assertScale(calc.getScaleMatrix(ScalableType.CENTER_INSIDE), 0.5f, 1, 50, 0);
        ScaleMatrixCalculator big = new ScaleMatrixCalculator(new ViewSize(200, 100), new ViewSize(400, 400));
        // A 400x400 video fitted inside 200x100 shrinks to 100x100: again 0.5 across and 1 down,
        // start-aligned with no shift.
        assertScale(big.getScaleMatrix(ScalableType.START_INSIDE), 0.5f, 1, 0, 0);
    }

    /**
     * Calls the view's own surface-texture listener with a new 200x100 texture, as the TextureView
     * does once its surface is ready, so the view has a surface to play into.
     */
    private static TextureVideoView viewWithSurface(Context context) {
        TextureVideoView view = new TextureVideoView(context, null);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 200, 100);
        return view;
    }

    @Test
    public void playsAVideoOnceItIsPrepared() {
        Context context = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("file:///clip.mp4");
        // MediaInfo gives a 5000 ms duration and a 10 ms preparation delay, so idling 50 ms below
        // is enough for preparation to complete.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri, null), new ShadowMediaPlayer.MediaInfo(5000, 10));
        List<String> events = new ArrayList<>();
        TextureVideoView view = viewWithSurface(context);
        view.setOnPreparedListener(mp -> { events.add("prepared"); return Unit.INSTANCE; });

        view.setVideoURI(uri, null);
        // A start before preparation leaves the player stopped; only the second start, after
        // idling, plays.
        view.start();
        assertFalse(view.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        view.start();

        assertTrue(view.isPlaying());
        // once prepared, a media controller may pause and seek
        assertTrue(view.canPause() && view.canSeekBackward() && view.canSeekForward());
        assertEquals(Arrays.asList("prepared"), events);
        assertEquals(5000, view.getDuration());
        view.pause();
        assertFalse(view.isPlaying());
        // The reported video size scales the texture; unset, the scale type stretches (identity).
        view.getMSizeChangedListener().onVideoSizeChanged(view.getMMediaPlayer(), 100, 50);
        assertTrue(view.getTransform(null).isIdentity());
    }

    @Test
    public void aVideoThatCannotOpenIsReportedToTheErrorListener() {
        Context context = RuntimeEnvironment.getApplication();
        // The shadow player throws this IOException when the view sets this data source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(context, Uri.parse("file:///broken.mp4"), null), new IOException("unreadable"));
        List<Integer> errors = new ArrayList<>();
        TextureVideoView view = viewWithSurface(context);
        view.setOnErrorListener((mp, what, extra) -> { errors.add(what); return true; });

        // The error listener is asserted right after this call with no idling, so the failure is
        // reported synchronously with MEDIA_ERROR_UNKNOWN.
        view.setVideoPath("file:///broken.mp4");

        assertEquals(Arrays.asList(MediaPlayer.MEDIA_ERROR_UNKNOWN), errors);
        assertFalse(view.isPlaying());
    }
}
