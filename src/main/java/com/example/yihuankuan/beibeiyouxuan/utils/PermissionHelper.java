/*
 * Probes at run time whether location services, the camera and the microphone can actually be
 * used; each static method returns a boolean.
 */
package com.example.yihuankuan.beibeiyouxuan.utils;

import android.content.Context;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class PermissionHelper {
    /**
     * Returns true when either the GPS or the network location provider is enabled; with both off
     * it returns false.
     */
    public static boolean isLocServiceEnable(Context context){
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }

    /**
     * Opens the default camera and writes its parameters back. Any exception in that step gives
     * false, including the one that follows when Camera.open returns null because there is no
     * back-facing camera. A camera that did open is always released, and a failure during release
     * keeps the earlier result.
     */
    public static boolean isCameraEnable(){
        boolean canUse = true;
        Camera camera = null;
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
        } catch (Exception e) {
            canUse = false;
        }
        if (camera != null) {
            try {
               camera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return canUse;
            }
        }
        return canUse;
    }

    /**
     * Tries a short real recording at 8000 Hz, mono, 16-bit PCM. If startRecording throws
     * IllegalStateException, the result is false and the recorder is released.
     */
    public static boolean isAudioEnable() {
        int bufferSizeInBytes = AudioRecord.getMinBufferSize(8000,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        short[] audioData = new short[bufferSizeInBytes];
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                bufferSizeInBytes);
        boolean success = false;
        try {
            recorder.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            recorder.release();
            return false;
        }
        // Any read result other than ERROR_INVALID_OPERATION counts as success, even zero samples.
        int readResult = recorder.read(audioData, 0, audioData.length);
        if (readResult != AudioRecord.ERROR_INVALID_OPERATION) {
            success = true;
        }
        if (recorder != null) {
            try {
                // Stop and release run whenever recording started; an IllegalStateException here
                // is only logged and does not change the result.
                recorder.stop();
                recorder.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return success;
    }
}
