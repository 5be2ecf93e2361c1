/*
 * Stand-in for the Wear watch-face host's CanvasWatchFaceService (Google's wearable support
 * library, which no registry here serves). Only the members this app calls. The host (the Wear
 * system, or a test playing its part) hands the engine a SurfaceHolder in onCreate and tells it of
 * surface changes, visibility, ambient mode, time ticks and the interruption filter; the engine
 * draws onDraw onto that surface.
 */
package android.support.wearable.watchface;

import android.app.NotificationManager;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

public abstract class CanvasWatchFaceService extends WallpaperService {

    public static final int INTERRUPTION_FILTER_NONE = NotificationManager.INTERRUPTION_FILTER_NONE;

    @Override
    public abstract Engine onCreateEngine();

    public class Engine extends WallpaperService.Engine {

        private SurfaceHolder holder;
        private boolean visible;
        private boolean ambient;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            holder = surfaceHolder;
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            super.onSurfaceChanged(surfaceHolder, format, width, height);
            invalidate();
        }

        @Override
        public void onSurfaceRedrawNeeded(SurfaceHolder surfaceHolder) {
            super.onSurfaceRedrawNeeded(surfaceHolder);
            invalidate();
        }

        @Override
        public void onVisibilityChanged(boolean isVisible) {
            super.onVisibilityChanged(isVisible);
            visible = isVisible;
        }

        /** What onVisibilityChanged was last told: nothing attaches this engine to a window. */
        @Override
        public boolean isVisible() {
            return visible;
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
            ambient = inAmbientMode;
        }

        public boolean isInAmbientMode() {
            return ambient;
        }

        public void onTimeTick() {
        }

        public void onInterruptionFilterChanged(int interruptionFilter) {
        }

        public void onPropertiesChanged(Bundle properties) {
        }

        public void onApplyWindowInsets(WindowInsets insets) {
        }

        public void setWatchFaceStyle(WatchFaceStyle style) {
        }

        /** Draws a frame now onto the surface, bounded by its frame. */
        public void invalidate() {
            Canvas canvas = (holder == null) ? null : holder.lockCanvas();
            if (canvas == null) {
                return;
            }
            try {
                onDraw(canvas, holder.getSurfaceFrame());
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }
    }
}
