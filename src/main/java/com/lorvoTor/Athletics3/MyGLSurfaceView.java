/*
 * Hosts the OpenGL view that creates a MyRenderer, gives it a reference back to this view and the
 * app's AssetManager, and passes pause and resume on to it after the base class has handled them.
 * Each touch event becomes per-finger down, move and up calls on OgreActivityJNI, with y flipped
 * to a bottom-left origin. After each touch event, the public in-app values and price list held in
 * this view are also pushed to the native side, so they travel with touch input.
 */
package com.lorvoTor.Athletics3;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.Surface;

class MyGLSurfaceView extends GLSurfaceView {

	MyRenderer mRenderer= null;
	protected Surface lastSurface = null;
	public boolean wndCreate =false;
	
    private int width;
    private int height;
    private int language = 0;
    private float fDeviceInch = 5f;
    public String sPriceList = "";	
	public int valueinapp1 = 0;	
	public int valueinapp2 = 0;	
	public int valueinapp3 = 0;	
	public int valueinapp4 = 0;	
	public int valueinappc5 = 0;	
	public int valueinappc6 = 0;	
	public int valueinappc7 = 0;	
	public int valueinapp8 = 0;	
	public int valueinapp9 = 0;	
	
	private boolean paused = false;


    public MyGLSurfaceView(Context context,int w,int h,int lang,float _fDeviceInch, int uniqueid) {
        super(context);
        this.width=w;
        this.height=h;
        this.language=lang;
        this.fDeviceInch=_fDeviceInch;
 
        // Width, height and device size are passed to the renderer here; the view keeps its own
        // copies, and height is used again to flip touch y.
        mRenderer = new MyRenderer(width,height,context,language,fDeviceInch, uniqueid);

		if (mRenderer != null) {
    		setRenderer(mRenderer);
    	}

        // The renderer gets a reference back to this view. The asset manager is filled in only
        // when the renderer has not already set one.
        this.mRenderer.glsurface =this;
        if (this.mRenderer.assetMgr==null) {
            this.mRenderer.assetMgr = getResources().getAssets();
        }
        
    }

    public void myinit() {
        if(this.mRenderer!=null) {
            this.mRenderer.allAssetOk();
        }
    }

    @Override
    public void onPause() {
    	super.onPause();
    	paused=true;
        // The base class pauses its render thread first, and only then is the renderer told;
        // resume follows the same order.
        if(this.mRenderer!=null) this.mRenderer.onPause();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	paused = false;
        if(this.mRenderer!=null) this.mRenderer.onResume();
    }
  
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        int action = event.getAction();
        int maskedAction = action & MotionEvent.ACTION_MASK;
        int cnt = event.getPointerCount();

        int touchx=0;
        int touchy=0;
        // A move reports every pointer; POINTER_DOWN and POINTER_UP report only the finger at the
        // action index. Each finger is sent by its pointer id, which stays while it touches.
        for (int i=0; i<cnt; i++) {

            if (maskedAction == MotionEvent.ACTION_MOVE) {
                touchx=(int) event.getX(i);
                // Android measures y from the top and the native side from the bottom. With height
                // 1920, a touch at y 100.6 becomes 1920 - 100.6 = 1819.4, truncated to 1819; x is
                // truncated the same way.
                touchy=(int) (height-event.getY(i));
                OgreActivityJNI.nativeOnMove(event.getPointerId(i),touchx,touchy);
            }
            if (maskedAction == MotionEvent.ACTION_DOWN) {
            	touchx=(int) event.getX(i);
                touchy=(int) (height-event.getY(i));
                OgreActivityJNI.nativeOnDown(event.getPointerId(i),touchx,touchy);
            }
            if (maskedAction == MotionEvent.ACTION_UP) {
            	touchx=(int) event.getX(i);
                touchy=(int) (height-event.getY(i));
                OgreActivityJNI.nativeOnUp(event.getPointerId(i),touchx,touchy);
            }
            // Multi Touch
            if (maskedAction == MotionEvent.ACTION_POINTER_DOWN && i == event.getActionIndex()) {
            	touchx=(int) event.getX(i);
                touchy=(int) (height-event.getY(i));
                OgreActivityJNI.nativeOnDown(event.getPointerId(i),touchx,touchy);
            }
            if (maskedAction == MotionEvent.ACTION_POINTER_UP && i == event.getActionIndex()) {
            	touchx=(int) event.getX(i);
                touchy=(int) (height-event.getY(i));
                OgreActivityJNI.nativeOnUp(event.getPointerId(i), touchx, touchy);
            }

            
        }

        int pricelistavailable = 0;
        // The flag is 1 for any non-empty price list and 0 for an empty one; the string itself is
        // sent either way.
        if (!sPriceList.isEmpty()) pricelistavailable = 1;
        OgreActivityJNI.nativeSetInappData(valueinapp1,valueinapp2,valueinapp3,valueinapp4,valueinappc5,valueinappc6,valueinappc7,valueinapp8,valueinapp9,pricelistavailable,sPriceList);
        
        // These three values are cleared once sent, so each reaches the native side with a single
        // touch event; the other six are resent unchanged with every event.
        valueinappc5 = valueinappc6 = valueinappc7 = 0;
    
        // Returning true keeps this view receiving the rest of the gesture, including later move,
        // pointer and up events.
        return true;
    }
}
