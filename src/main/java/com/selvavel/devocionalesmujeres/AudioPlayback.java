/*
 * The three states an audio player can report: playing, paused, stopped.
 */
package com.selvavel.devocionalesmujeres;

public class AudioPlayback {
	public enum AudioState {
		Playing,
		Paused,
		Stopped
	}
}
