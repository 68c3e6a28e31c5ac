/*
 * Plays sound resources through two fixed banks of MediaPlayer slots, 31 for effects and 60 for
 * the anthem bank, and each slot holds at most one player built from the resource id registered
 * for it. initSounds must run before any other method, since it allocates every array; addSound
 * and addSoundHYMNE then map slot indexes to resource ids. Each play call releases the slot's old
 * player and creates a fresh one, whose volume is the shared master volume times that slot's
 * factor. Playing state is polled into cached int arrays that the getters return directly, so each
 * poll overwrites what earlier callers hold.
 */
package com.lorvoTor.Athletics3;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundManagerMP {

	private	Context mContext;
	private  MediaPlayer[] mPlayer;
	private int[] soundID; 
	private  int[] mIsPlaying;
	private float[] mVolumeFactor = null;
	
	private  MediaPlayer[] mPlayerHYMNE;
	private int[] soundIDHYMNE; 
	private float[] mVolumeFactorHYMNE = null;
	private  int[] mIsPlayingHYMNE;
	
	/**
	 * Bank sizes are read once by initSounds; changing them later does not resize the arrays.
	 */
	int NBSOUND = 31;
	int NBSOUNDHYMNE = 60;
	/**
	 * Master volume, multiplied by each slot's factor; a player created later picks up the value
	 * in force when it is created.
	 */
	private float mVolume=0.3f;
	
	public void initSounds(Context theContext){
		mContext = theContext;
		mPlayer =    new MediaPlayer[NBSOUND];
		soundID =  new int[NBSOUND]; 
		mVolumeFactor = new float[NBSOUND];
		for (int i = 0;i<NBSOUND;i++) mVolumeFactor[i] = 1.0f;
		// Cached isPlaying state, refreshed by getIsPlaying()
		mIsPlaying =  new int[NBSOUND] ;
		for (int i = 0; i<NBSOUND; i++){
		    mIsPlaying[i] = 0;
		}
		
		mPlayerHYMNE =    new MediaPlayer[NBSOUNDHYMNE];
		soundIDHYMNE =  new int[NBSOUNDHYMNE]; 
		mVolumeFactorHYMNE = new float[NBSOUNDHYMNE];
		for (int i = 0;i<NBSOUNDHYMNE;i++) mVolumeFactorHYMNE[i] = 1.0f;
		// Cached isPlaying state, refreshed by getIsPlayingHYMNE()
		mIsPlayingHYMNE =  new int[NBSOUNDHYMNE] ;
		for (int i = 0; i<NBSOUNDHYMNE; i++){
		    mIsPlayingHYMNE[i] = 0;
		}

	}
	
	public void addSound(int index, int _SoundID)
	{
		// Index must be below NBSOUND. The id is read only the next time this slot is played, so a
		// sound already playing keeps its old resource.
		soundID[index] = _SoundID;
	}
	
	public void addSoundHYMNE(int index, int _SoundID)
	{
		soundIDHYMNE[index] = _SoundID;
	}
	
	/**
	 * Existing players are updated at once; empty slots get the new volume when they are next
	 * played.
	 */
	public void setVolume(float fVolume) {mVolume=fVolume;
		for (int i = 0 ; i < mPlayer.length ; i++) {
			if (mPlayer[i]!=null ) {
				mPlayer[i].setVolume(mVolume * this.mVolumeFactor[i], mVolume * this.mVolumeFactor[i]);
			}	
		}
		for (int i = 0 ; i < mPlayerHYMNE.length ; i++) {
			if (mPlayerHYMNE[i]!=null ) {
				mPlayerHYMNE[i].setVolume(mVolume * this.mVolumeFactorHYMNE[i], mVolume * this.mVolumeFactorHYMNE[i]);
			}	
		}

	}
	public boolean isPlaying(int sound){
		if (mPlayer[sound] != null)
		    return mPlayer[sound].isPlaying();
		return false;
	}
	
	public int[] getIsPlaying(){
		//For all soundFiles, perform a isPlaying
		    for (int i = 0; i<mIsPlaying.length; i++){
		    	mIsPlaying[i]=0;
		    	if (i<mPlayer.length && mPlayer[i]!=null){
		    		mIsPlaying[i] = 1;
		    		// isPlaying() may throw if the player was stopped meanwhile; ignore it
		            try{
		                if (mPlayer[i].isPlaying()){
		                    mIsPlaying[i]+=10;
		                }
		            }
		            catch (IllegalStateException ex){
		            	
		            }
		            finally{
		                mIsPlaying[i]+=100;
		            };
		    	}
		            // Three facts are encoded: 1 for an existing player, +10 when it reports
		            // playing, and +100 from finally, which always runs. A playing player gives
		            // 111 and maps to 1. A stopped player gives 101, a thrown exception also gives
		            // 101, and an empty slot gives 0; all three map to 0.
		            if (mIsPlaying[i] == 111)
		                mIsPlaying[i] = 1;
		            else
		                mIsPlaying[i] = 0;
		    }
		    return mIsPlaying;        
	}

	public int[] getIsPlayingHYMNE(){
		//For all soundFiles, perform a isPlaying
		    for (int i = 0; i<mIsPlayingHYMNE.length; i++){
		    	mIsPlayingHYMNE[i]=0;
		    	if (i<mPlayerHYMNE.length && mPlayerHYMNE[i]!=null){
		    		mIsPlayingHYMNE[i] = 1;
		    		// isPlaying() may throw if the player was stopped meanwhile; ignore it
		            try{
		                if (mPlayerHYMNE[i].isPlaying()){
		                	mIsPlayingHYMNE[i]+=10;
		                }
		            }
		            catch (IllegalStateException ex){
		            	
		            }
		            finally{
		            	mIsPlayingHYMNE[i]+=100;
		            };
		    	}
		            // Same encoding as getIsPlaying: only 111, an existing anthem player that
		            // reported playing, maps to 1.
		            if (mIsPlayingHYMNE[i] == 111)
		            	mIsPlayingHYMNE[i] = 1;
		            else
		            	mIsPlayingHYMNE[i] = 0;
		    }
		    return mIsPlayingHYMNE;        
	}	
	
	public float[] getFactorVolume() {
		// The internal array is returned, not a copy. Writing into it changes the factors without
		// touching live players until they are next played or setVolume runs.
		return mVolumeFactor;
	}
	public float[] getFactorVolumeHYMNE() {
		return mVolumeFactorHYMNE;
	}
	
	public void setFactorVolume(float[] volumefactor) {
		// The input must hold at least one entry per effect slot. Factors change only for slots
		// with a live player; an empty slot keeps its old factor even if the input differs, and an
		// equal factor skips the setVolume call.
		for (int i = 0 ; i < mPlayer.length ; i++) {
			if (mPlayer[i]!=null ) {
				if (this.mVolumeFactor[i] != volumefactor[i]) {
					this.mVolumeFactor[i] = volumefactor[i];
					if (mVolumeFactor!=null ) {
						try {
							mPlayer[i].setVolume(mVolume * this.mVolumeFactor[i], mVolume * this.mVolumeFactor[i]);
						} catch(IllegalStateException ex1)
			    	    {
			    	    	
			    	    }
					}
				}
			}	
		}
	}
	
	public void setFactorVolumeHYMNE(float volumefactor) {
		// One factor is applied to every anthem slot with a live player; empty slots keep their
		// earlier factor.
		for (int i = 0 ; i < mPlayerHYMNE.length ; i++) {
			if (mPlayerHYMNE[i]!=null ) {
				if (this.mVolumeFactorHYMNE[i] != volumefactor) {
					this.mVolumeFactorHYMNE[i] = volumefactor;
					if (mVolumeFactorHYMNE!=null ) mPlayerHYMNE[i].setVolume(mVolume * this.mVolumeFactorHYMNE[i], mVolume * this.mVolumeFactorHYMNE[i]);
				}
			}
		}
	}

	
	/**
	 * The previous player is stopped and released, as in playSound.
	 */
	public void playSoundQuick(int sound)
	{
		// The old player is stopped and released before a new one replaces it, so a slot never
		// holds two players.
		if(mPlayer[sound]!=null) destroySound(sound);
			
		// MediaPlayer.create returns null when the resource cannot be prepared; the slot then
		// stays empty and nothing plays.
		mPlayer[sound] = MediaPlayer.create(mContext, soundID[sound]);
		
		if(mPlayer[sound]!=null)
		{
			if (mVolumeFactor!=null ) mPlayer[sound].setVolume(mVolume * this.mVolumeFactor[sound], mVolume * this.mVolumeFactor[sound]);
			mPlayer[sound].start();
		}
	}
	
	public void playSound(int sound)
	{
		if(mPlayer[sound]!=null) destroySound(sound);
			
		mPlayer[sound] = MediaPlayer.create(mContext, soundID[sound]);

		if(mPlayer[sound]!=null)
		{
			// With master volume 0.3 and factor 0.5, both channels get 0.15.
			if (mVolumeFactor!=null ) mPlayer[sound].setVolume(mVolume * this.mVolumeFactor[sound], mVolume * this.mVolumeFactor[sound]);
			mPlayer[sound].start();
		}
	}
	
	public void playSoundHYMNE(int sound)
	{
		if(mPlayerHYMNE[sound]!=null) destroySoundHYMNE(sound);
		
		mPlayerHYMNE[sound] = MediaPlayer.create(mContext, soundIDHYMNE[sound]);
		if(mPlayerHYMNE[sound]!=null) {
			if (this.mVolumeFactorHYMNE != null ) mPlayerHYMNE[sound].setVolume(mVolume * this.mVolumeFactorHYMNE[sound], mVolume * this.mVolumeFactorHYMNE[sound]);
			mPlayerHYMNE[sound].start();
		}
	}
	
	public void playLoopedSound(int sound)
	{
		playSound(sound);
		// Looping is turned on after start, on the player just created.
		if(mPlayer[sound]!=null) mPlayer[sound].setLooping(true);
	}

	public void playLoopedSoundHYMNE(int sound)
	{
		playSoundHYMNE(sound);
		if(mPlayerHYMNE[sound]!=null) mPlayerHYMNE[sound].setLooping(true);
	}	
	public void stopSound(int sound)
	{
		if(mPlayer[sound]!=null)
		{
			// Unlike destroySound, this resets the player and keeps it in its slot rather than
			// releasing it; the next play call still releases it before making a new one.
			mPlayer[sound].stop();
			mPlayer[sound].reset();
		}
	}
	
	public void destroySound(int sound)
	{
		if(mPlayer[sound]!=null)
		{
			mPlayer[sound].stop();
			mPlayer[sound].release();
			// Clearing the slot makes later calls for it skip this player.
			mPlayer[sound] = null;
		}
	}
	
	public void destroySoundHYMNE(int sound)
	{
		if(mPlayerHYMNE[sound]!=null)
		{
			mPlayerHYMNE[sound].stop();
			mPlayerHYMNE[sound].release();
			mPlayerHYMNE[sound] = null;
		}
	}
	
	public void cleanup(){
		
		// Releases every player in both banks; later play calls can fill the slots again.
		for(int i=0;i<mPlayer.length;i++) destroySound(i);
		for(int i=0;i<mPlayerHYMNE.length;i++) destroySoundHYMNE(i);
		
	}
}
