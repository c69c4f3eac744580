/*
 * Shared engine object that holds screen metrics, the layer stack, the GL handle and texture
 * uploading, and ties them to the current EggineActivity. The activity attaches itself and
 * supplies preferences. init then measures the display and derives the design-to-pixel scale and
 * offsets. setGL stores the GL context and loads pending textures until TextureCache reports
 * completion. Each render stamps one frame time for getTime, updates all layers, calls the
 * activity's onFrame, and then draws the layers. pause schedules an ExitTask one second ahead, and
 * attach or loadPreferences cancel it.
 */
package com.teltedex.eggine;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLUtils;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.teltedex.eggine.analytics.BitmapLoader;
import com.teltedex.eggine.input.InputListener;
import com.teltedex.eggine.opengl.EggineGLSurfaceView;

import java.util.Timer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class Eggine {

	/**
	 * Created on the first getInstance call and then shared by the activity, layers, emitters and
	 * textures.
	 */
	private static Eggine instance;
	public EggineActivity activity;
	private EggineGLSurfaceView glView;

	public InputListener touchListener;

	private Vibrator vibrator;
	private int fps;

	private static int deviceWidth;
	public static int deviceHeight, viewWidth, viewHeight;
	private static Timer timer = null, exitTimer = null;
	public static boolean batchingSupported = false;
	public static int designWidth = 480, designHeight = 320;
	/**
	 * A pixel position is a design coordinate times scale plus offset, as SpriteEmitter applies
	 * when drawing; init sets all four values.
	 */
	public static int offsetX = 0, offsetY = 0;
	public static float scaleX = 1, scaleY = 1;

	/**
	 * Stamped once per render so every object sees the same time within a frame; 0 means unset,
	 * and getTime then reads the clock.
	 */
	private static long frameTime = 0l;

	private boolean vibrationEnabled = true, soundEnabled = true;
	public boolean musicEnabled = true;
	public boolean autoRotate = true;

	private PowerManager powerManager = null;
	private PowerManager.WakeLock wakeLock = null;

	public SharedPreferences preferences = null;

	/**
	 * Ten layers drawn in index order; layerCount stays 0 until the first init, so render touches
	 * none of them before that.
	 */
	private Layer layers[] = new Layer[10];
	private int layerCount = 0;

	public GL10 gl = null;
	/**
	 * Id of the texture last bound to GL, so draws can skip a redundant bind; -1 forces the next
	 * bind and is set wherever the binding may have changed.
	 */
	public int boundTexture = -1;

	/**
	 * Build.VERSION.SDK is a string; above API level 5, touch events go through TouchEventAdapter.
	 */
	public InputDispatcher inputHandler = Integer.parseInt(Build.VERSION.SDK) > 5 ? new TouchEventAdapter() : new DefaultInputDispatcher();

	private boolean drawTextureAllowed = true;
	public boolean useDrawTexture = false;

	/**
	 * Nothing in this class sets vboAllowed, so setUseVBO leaves useVBO as it is.
	 */
	private boolean vboAllowed = false;
	public boolean useVBO = false;

	private boolean started = true;

	/**
	 * Stays true until setGL sees TextureCache.progress reach 1; while it is true, each setGL call
	 * loads pending textures again.
	 */
	public boolean needsInit = true;
	/**
	 * When true, render draws the layers without updating them.
	 */
	private boolean keepLayers = false;

	public boolean restoreOrientation = false;

	public boolean fullscreen = false;

	public boolean landscape = false;

	private boolean scaleToFit = true;

	public int loadingImage;

	public boolean debugEnabled = true;

	private int frameCount = 0;
	private long fpsTime = 0L;

	private SeededRandom random = new SeededRandom();
	
	public Eggine() {
		random.seed = System.currentTimeMillis();
		// Loading is tried only above SDK 3. A missing library throws an Error, which is caught,
		// so batchingSupported stays false and layers draw object by object.
		if(Integer.parseInt(Build.VERSION.SDK) > 3) {
			try {
				System.loadLibrary("eggineBatching");
				batchingSupported = true;
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
	}
	
	public static Eggine getInstance() {
		if(instance == null) {
			instance = new Eggine();
		}
		return instance;
	}
	
	public final void attach(EggineActivity activity) {
		this.activity = activity;
		// Cancelling here means an activity created within a second of pause is not timed out.
		cancelExitTimer();
	}

	/**
	 * Needs an attached activity, because the display size comes from its window manager.
	 */
	public final void init() {
		Log.i("Eggine","init()");
		loadingImage = 0;
		// While needsInit is true, ten fresh layers are built. Otherwise the existing layers are
		// emptied and needsInit is set again, so the next setGL reloads textures.
		if(needsInit) {
			layerCount = 10;
			layers = new Layer[10];
			for(int i=0;i<10;i++) {
				layers[i] = new Layer();
			}
		}
		else {
			needsInit = true;
			clearLayers();
		}

		// Overrides the field defaults of 480 by 320.
		designWidth = 569;
		designHeight = 320;

		Display display = activity.getWindowManager().getDefaultDisplay();

		deviceWidth =  display.getWidth();
		deviceHeight =  display.getHeight();

		// With landscape set, width and height are swapped so width is the longer side. Otherwise
		// the next check makes height the longer side.
		if(landscape && deviceWidth < deviceHeight) {
			int temp = deviceWidth;
			deviceWidth = deviceHeight;
			deviceHeight = temp;
		}

		if(!landscape && deviceHeight < deviceWidth) {
			int temp = deviceHeight;
			deviceHeight = deviceWidth;
			deviceWidth = temp;
		}

		viewWidth = deviceWidth;
		viewHeight = deviceHeight;

		// Both axes use the height ratio, and the design area is centred. For example, an 800x480
		// device gives scaleX = scaleY = 480/320 = 1.5, offsetX = (800 - 853.5)/2 = -26.75, which
		// becomes -26 after the int cast, and offsetY = 0.
		if(scaleToFit) {
			scaleX = (float)deviceWidth / (float)designWidth;
			scaleY = (float)deviceHeight / (float)designHeight;
			scaleX = scaleY;

			offsetX = (int) ((deviceWidth - (designWidth * scaleX))/2f);
			offsetY = (int) ((deviceHeight - (designHeight * scaleY))/2f);
	
		}
		System.gc();
	}
	
	public final void setGLView(EggineGLSurfaceView glView) {
		this.glView = glView;
	}

	/**
	 * Passing true creates and acquires a new lock on every call; passing false releases the lock
	 * from the latest true call, so such a call must come first.
	 */
	public final void setWakeLockHeld(boolean held) {
		if(held) {

			powerManager = (PowerManager)activity.getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Eggine");
			wakeLock.acquire();
		}
		else {
			wakeLock.release();
		}
	}

	/**
	 * SpriteEmitter reads useDrawTexture only in its constructor, so emitters that already exist
	 * keep the old value.
	 */
	public final void setUseDrawTexture(boolean useDrawTexture) {
		if(drawTextureAllowed) {
			this.useDrawTexture = useDrawTexture;
		}
	}

	public final void setUseVBO(boolean useVBO) {
		if(vboAllowed) {
			this.useVBO = useVBO;
		}
	}

	/**
	 * Without an activity, only the landscape flag changes, and init still uses that flag.
	 */
	private void setOrientation(int orientation) {
		if(activity != null) {
			activity.setRequestedOrientation(orientation);
		}
	}

	/**
	 * Sets landscape true, which init treats as "width is the longer side".
	 */
	public final void setLandscape() {
		landscape = true;
		setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public final void setPortrait() {
		landscape = false;
		setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Window.requestFeature must run before the window's content is set, so this call belongs
	 * early in onCreate, as EggineActivity places it.
	 */
	public final void setFullscreen() {
		if(activity != null) {
			fullscreen = true;
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			activity.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}
	}
	
	/**
	 * Steps run in this order: stamp the frame time, reset the bind cache, update the layers
	 * (which merges newly added objects), call onFrame, then draw.
	 */
	public final void render(GL11 gl) {
		
		frameTime = System.currentTimeMillis();
		boundTexture = -1;
		if(!keepLayers) {
			for(int i=0;i < layerCount;i++) {
				layers[i].update();
			}
		}
		if(activity != null) {
			activity.onFrame();
		}
			
		for(int i=0;i < layerCount;i++) {
			layers[i].render(gl);
		}

		// Frames are counted over one-second windows. The first frame only opens a window with fps
		// 0, which is not logged; 60 frames later, FPS=60 is logged.
		if(frameTime > fpsTime) {
			fps = frameCount;
			frameCount = 0;
			fpsTime = frameTime + 1000L;
			if(fps > 0) {
				Log.d("Eggine","FPS=" + fps);
			}
		}
		frameCount++;
	}
	
	public final void loadPreferences() {
		cancelExitTimer();
		// Requires preferences and activity, both set by EggineActivity.onCreate before onResume;
		// each key defaults to enabled.
		musicEnabled = preferences.getBoolean("useMusic", true);
		soundEnabled = preferences.getBoolean("useSound", true);
		vibrationEnabled = preferences.getBoolean("useVibration", true);
		vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// Clearing the frame time makes getTime read the clock afresh, instead of returning the
		// time from before the pause.
		frameTime = 0L;

	}	

	public final void resumeGL() {
		if(glView != null) {
			glView.onResume();
		}
	}
	
	public final void pause() {
		if(glView != null) {
			glView.onPause();
		}

		cancelExitTimer();
		exitTimer = new Timer();
		// If loadPreferences or attach runs within 1000 ms, the timer is cancelled and onTimeout
		// never runs.
		exitTimer.schedule(new ExitTask(this, activity), 1000);
	}
	
	private static void cancelExitTimer() {
		if(exitTimer != null) {
			exitTimer.cancel();
			// Nulling the field makes repeated calls do nothing.
			exitTimer.purge();
			exitTimer = null;
		}
	}

	private native void clearNativeTextures();
	
	public static void shutdown() {
	}

	/**
	 * onLoadComplete fires only on a call that finds progress exactly 1 while needsInit is still
	 * true; after that, needsInit is false and later calls skip loading.
	 */
	public final void setGL(GL10 gl) {
		
		if(needsInit) {
			this.gl = gl;
			TextureCache.loadPending();
			if(TextureCache.progress == 1 && activity != null) {
				activity.onLoadComplete();
			}
		}
		if(TextureCache.progress >= 1f) {
			needsInit = false;
		}
	}
	
	public final void reset() {
		
		// With needsInit set, the next setGL reloads textures; the bind cache is reset because the
		// old ids are gone.
		TextureCache.releaseAll();
		needsInit = true;
		boundTexture = -1;
	}
	
	/**
	 * gl must already be set by setGL. A 100x60 bitmap is uploaded as a 128x64 texture, and the
	 * returned region covers 0,0 to 100,60.
	 */
	public final Texture loadTexture(int resource) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inDither = false;
		o.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bmp = BitmapLoader.loadBitmap(resource, o);
		TextureAtlas atlas = uploadBitmap(bmp);
		
		// The region uses the unpadded bitmap size, so it must be read before recycle.
		Texture texture = atlas.createRegion(0, 0, bmp.getWidth(), bmp.getHeight());
		bmp.recycle();
		
		return texture;
	}

	private TextureAtlas uploadBitmap(Bitmap bmp) {
		boundTexture = -1;

		int width = 1, height = 1;

		// Textures are padded to power-of-two sizes
		while(width < bmp.getWidth()) {
			// Doubling from 1 gives the smallest power of two at least as large as the bitmap, for
			// example 100 becomes 128.
			width*=2;
		}
		while(height < bmp.getHeight()) {
			height*=2;
		}

		if(width != bmp.getWidth() || height != bmp.getHeight()) {
			Bitmap bmp2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp2);
			canvas.drawBitmap(bmp, 0, 0, new Paint());

			bmp = bmp2;
		}

		int nativeId[] = new int[1];
		gl.glGenTextures(1, nativeId , 0);

		int textureId = nativeId[0];

		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		// Minification uses nearest sampling and magnification uses linear; clamping stops edge
		// texels from wrapping. MODULATE multiplies texels by the current colour, which is how
		// glColor4f tints sprites.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV,GL10.GL_TEXTURE_ENV_MODE,GL10.GL_MODULATE);

		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);

		// The atlas takes the padded size, so regions are fractions of the power-of-two texture.
		TextureAtlas atlas = new TextureAtlas(textureId, bmp.getWidth(), bmp.getHeight());

		bmp.recycle();

		return atlas;
	}

	protected final void releaseTextures() {
		// The native method is only linked once the batching library has loaded.
		if(Eggine.batchingSupported)
			clearNativeTextures();
	}

	/**
	 * The whole GL texture is deleted, so every Texture sharing this atlas loses its image.
	 */
	protected final void deleteTexture(Texture t) {
		if(t != null) {
			t.atlas.releaseAll();
			int id[] = new int[]{t.atlas.textureId};
			gl.glDeleteTextures(1, id, 0);
		}
	}

	/**
	 * layer must be 0 to 9 and init must have run; the sprite appears after the layer's next
	 * update.
	 */
	public final void addSprite(Sprite2 s, int layer) {
		if(s != null) {
			s.layerIndex = layer;
			layers[layer].add(s);
		}
	}

	public static void removeSprite(Sprite2 s) {
		if(s != null) {
			// This only marks the sprite; Layer.render drops hidden objects after the pass in
			// which it sees them.
			s.hidden = true;
		}
	}

	public final void addEmitter(SpriteEmitter s) {
		if(s != null) {
			// Emitters always go to layer 8.
			layers[8].add(s);
		}
	}

	public final void clearLayers() {
		for(int i=0;i<layerCount;i++) {
			layers[i].clear();
		}
	}

	public static final long getTime() {
		// Between a reset to 0 and the next render, the first caller's clock reading is kept and
		// returned to every caller.
		if(frameTime == 0l) {
			frameTime = System.currentTimeMillis();
		}
		return frameTime;
	}
}
