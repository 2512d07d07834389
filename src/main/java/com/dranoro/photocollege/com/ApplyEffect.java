/*
 * Applies one of 21 library effects to a bitmap, chosen by its position in a fixed list. The
 * chosen effect is remembered, so a position out of range reuses the last one, which starts as
 * NORMAL.
 */
package com.dranoro.photocollege.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.libefx.core.Effect;

public class ApplyEffect {
	private Effect[] effects;
	private Effect mEffect=Effect.NORMAL;

    public ApplyEffect(Context pContext) {
    	effects=new Effect[]{
        Effect.NORMAL, Effect.PASSIONATE,
        Effect.CHARMING, Effect.MOMENTOUS, Effect.DUSK,
        Effect.DAZZLING, Effect.ATTRACTIVE, Effect.ANTIQUE,
        Effect.DISCO, Effect.STARFIELD, Effect.VIBRANT, Effect.GALAXY,
        Effect.SUNSET, Effect.RUST, Effect.SUNSHINE, Effect.PRECIOUS,
        Effect.GEM, Effect.FASCINATING, Effect.HORIZON, Effect.STARRY,
        Effect.UNIVERSE};
    	// Only the initial NORMAL effect is given the context here.
    	this.mEffect.setContext(pContext);
    }
    public Bitmap applyEffect(int position,Bitmap pSource){
    	if(position>=0 && position<effects.length){
    		this.mEffect=effects[position];
    	}
    	// pSource must be non-null, since it is dereferenced before the effect runs.
    	Log.d("check","pSource: "+pSource.isMutable());
        return this.mEffect.applyEffect(pSource,true);
    }
}
