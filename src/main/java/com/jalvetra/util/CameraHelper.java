/*
 * Opens Android cameras and picks a small preview size. minSize sorts the supported sizes by width
 * and starts from the widest one no wider than 320. It then steps down until the camera's
 * read-back preview width shows the setting took.
 */
package com.jalvetra.util;

import android.hardware.Camera;

import com.jalvetra.log.ILogger;
import com.jalvetra.log.UnsLoggerHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraHelper { 
	
	private static ILogger logger = UnsLoggerHelper.getDefaultLogger();
	
	/**
	 * 尝试把预览尺寸设置为宽度不超过 320 的较小尺寸
	 */
	public static void minSize(Camera camera) { 
        if (camera == null) 
            return; 
        
        Camera.Parameters parameters = camera.getParameters(); 
        List<Camera.Size> size = parameters.getSupportedPreviewSizes(); 
        
        //排序
        Collections.sort(size, new Comparator<Camera.Size>() {

			@Override
			public int compare(Camera.Size s1, Camera.Size s2) {
				return s1.width - s2.width;
			}
        	
        });
        
        //查找宽度大于320之前的Size
        // If no width is over 320, index stays at the last, largest size.
        int index = size.size() - 1;
        // For widths 176, 320, 352 and 640, the first width over 320 is at 2, so index becomes 1
        // (width 320). If the smallest width is already over 320, index is -1 and is raised to 0
        // below.
        for(int i = 0; i < size.size(); i++) {
        	if(size.get(i).width > 320) {
        		index = i-1;
        		break;
        	}
        }
        
        if(index == -1)
        	index = 0;
        
        //选择size，自动切换分辨率
        for(int i = index; i >= 0; i--) {
        	
        	Camera.Size tempSize = size.get(i);
        	logger.i(tempSize.width+" X "+tempSize.height);
        	parameters.setPreviewSize(tempSize.width, tempSize.height);
        	camera.setParameters(parameters);
			Camera.Parameters newParameters = camera.getParameters();
			int width = newParameters.getPreviewSize().width;
			
			// A read-back width no wider than the requested one counts as success; otherwise the
			// next smaller size is tried.
			if(width <= tempSize.width) {
				logger.i("成功设置预览视频大小" + tempSize.width +" X " + tempSize.height);
				logger.i("成功设置预览视频大小" + newParameters.getPreviewSize().width +" X "+ newParameters.getPreviewSize().height);
				break;
			}
        }
    } 
	
	public static Camera openBackCamera() {
		return Camera.open();
	}
	
	/**
	 * 获取前置摄像头
	 */
	public static Camera openFrontCamera() {
		
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		
		for(int i = 0, camerCount = Camera.getNumberOfCameras(); i < camerCount; i++) {
			Camera.getCameraInfo(i, cameraInfo);//获取第i个摄像头头信息。
			if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				try {
					// If opening throws, the error is logged and the search goes on with later
					// cameras, ending with null.
					return Camera.open(i);
				} catch (RuntimeException e) {
					logger.e(e);
				}
			}
		}
		return null;
	}
}
