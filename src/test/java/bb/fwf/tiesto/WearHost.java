package bb.fwf.tiesto;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the Wear system's part for WatchFaceService: it creates the service and its engine, hands
 * the engine a surface backed by a bitmap, sizes it and makes it visible, and keeps the frames
 * drawn on it.
 */
class WearHost implements SurfaceHolder {

    final int size;
    final Bitmap bitmap;
    int frames;
    Canvas lastFrame;
    CanvasWatchFaceService.Engine engine;

    WearHost(int size) {
        this.size = size;
        bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    }

    /** Starts the watch face as the Wear system does, and lets the main looper run. */
    static WearHost startWatchFace(int size) {
        WearHost host = new WearHost(size);
        WatchFaceService service = Robolectric.buildService(WatchFaceService.class).create().get();
        host.engine = service.onCreateEngine();
        host.engine.onCreate(host);
        host.engine.onSurfaceChanged(host, PixelFormat.RGBA_8888, size, size);
        host.engine.onVisibilityChanged(true);
        shadowOf(getMainLooper()).idle();
        return host;
    }

    /** The texts drawn on the last frame, in order. */
    List<String> texts() {
        return texts(lastFrame);
    }

    /** The texts drawn on a canvas, in order. */
    static List<String> texts(Canvas frame) {
        ShadowLegacyCanvas canvas = (ShadowLegacyCanvas) shadowOf(frame);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            texts.add(canvas.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    @Override
    public Canvas lockCanvas() {
        frames++;
        lastFrame = new Canvas(bitmap);
        return lastFrame;
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return lockCanvas();
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(0, 0, size, size);
    }

    @Override
    public Surface getSurface() {
        return null;
    }

    @Override
    public void addCallback(Callback callback) {
    }

    @Override
    public void removeCallback(Callback callback) {
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }
}
