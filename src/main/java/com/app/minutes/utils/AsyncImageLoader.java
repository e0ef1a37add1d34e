/*
 * Loads bitmaps into ImageViews off the UI thread using a fixed thread pool. Each task tries a
 * soft-reference memory cache (thumbnail and background loads only), then an image file under
 * external storage, then a network download saved to that storage. The result, possibly null, is
 * posted through the shared Handler to set the view. The cache, pool and handler are static and
 * shared by every instance, so the constructor must run and setHandler must be called before a
 * load runs.
 */
package com.app.minutes.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {
	
	/**
	 * Values are soft references, so the collector may clear a bitmap under memory pressure and a
	 * present key can still give null.
	 */
	private static Map<String, SoftReference<Bitmap>> cacheImage;
	private static ExecutorService pool;
	private static String ThumbFolder = "Temp/Thumb";
	static String ImageFolder ="Temp/Image";
	static AsyncImageLoader manager = null;
	/**
	 * Read only when the constructor builds the pool, so setThreadCount afterwards changes
	 * nothing.
	 */
	private int ThreadCount = 5;
	static Handler handler;
	
	
	public static AsyncImageLoader getInterface(){
		if(manager==null){
			manager = new AsyncImageLoader();
		}
		return manager;
	}
	
	/**
	 * Each new instance replaces the shared cache and pool, dropping every cached bitmap.
	 */
	public AsyncImageLoader(){
		// The pool's threads read and write it at once, so every access is synchronized.
		cacheImage = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
		pool = Executors.newFixedThreadPool(ThreadCount);  
	}
	
	static{
		// Runs once when the class loads; if storage is not mounted then, neither folder is
		// created here.
		if(isSDCardAvailable()){
			File ThumbPath = new File(Environment.getExternalStorageDirectory(),ThumbFolder);
			if (!ThumbPath.exists()) {
				ThumbPath.mkdirs();
			}
			File ImagePath = new File(Environment.getExternalStorageDirectory(),ImageFolder);
			if (!ImagePath.exists()) {
				ImagePath.mkdirs();
			}
		}
	}
	
	//加载略图
	public void loadThembBitmap(final String url,final ImageView imageView){
		pool.submit(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmapTemp = getFromSoftReference(url);//讀取快取資料
				if(bitmapTemp==null){
					// Memory lookups use the whole URL, but file lookups use only the text after
					// its last '/', so img/a/x.jpg and img/b/x.jpg share the file x.jpg.
					bitmapTemp = getFromSDcard(url,ThumbFolder,false);//从SDCard读取缩略图
					if(bitmapTemp==null){
						bitmapTemp = getFromURL(url,ThumbFolder,false);//从服务器端下载图，并保存到SDCard
					}
				}
				
				final Bitmap bitmap =bitmapTemp;
				// If every source fails, bitmap is null and setImageBitmap clears the view.
				// Because the task runs through submit, an exception here, such as a missing
				// handler, is kept in the Future and never reported.
				handler.post(new Runnable() {
					public void run() {
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}
	
	//加载略图作为背景
	public void loadBackGroudBitmap(final String url,final ImageView imageView){
		pool.submit(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmapTemp = getFromSoftReference(url);//讀取快取資料
				if(bitmapTemp==null){
					bitmapTemp = getFromSDcard(url,ThumbFolder,false);//从SDCard读取缩略图
					if(bitmapTemp==null){
						bitmapTemp = getFromURL(url,ThumbFolder,false);//从服务器端下载图，并保存到SDCard
					}
				}
				
				final Bitmap bitmap =bitmapTemp;
				handler.post(new Runnable() {
					public void run() {
						imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
				});
			}
		});
	}
	
	//加载大图
	public static void loadBitmap(final String url,final ImageView imageView,final boolean isZip){
		// Full-size loads skip the memory cache and go straight to the file, then the network.
		pool.submit(new Runnable() {
			@Override
			public void run() {
					Bitmap bitmapTemp = getFromSDcard(url,ImageFolder,isZip);
					if(bitmapTemp==null){
						bitmapTemp =getFromURL(url,ImageFolder,isZip);
					}
					
					final Bitmap bitmap  =bitmapTemp;
					handler.post(new Runnable() {
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
			}
		});
	}
	
	/**讀取快取**/
	public static Bitmap getFromSoftReference(String key){
		if(!cacheImage.containsKey(key)){
			return null;
		}
		
		return cacheImage.get(key).get();
	}
	
	/**从网络下载图片**/
	public static Bitmap getFromURL(String imageUrl,String folderPath,boolean isZip){  
        
        Bitmap bitmap = null;  
          
        try {  
        	URL mUrl = new URL(imageUrl);
        	// getContent must yield an InputStream; any other result throws ClassCastException,
        	// which the catch below turns into null.
        	InputStream is = (InputStream)mUrl.getContent();
	    	// If external storage is not mounted, the stream is closed unread and null is returned.
	    	if(isSDCardAvailable()){
				//获取文件名
				String fileName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
				//创建文件夹对象
				File basePathFile = new File(Environment.getExternalStorageDirectory(), folderPath);
				//创建临时文件
				File file = new File(basePathFile, fileName+".tmp");
				// Downloading into a .tmp name and renaming after the write means getFromSDcard,
				// which looks only for the final name, never reads a partial file.
				if (!file.exists()) {
					file.createNewFile();
				}
				
				
				//创建文件写入流
				FileOutputStream outputStream = new FileOutputStream(file);
				
				//写入数据
				byte[] b = new byte[512];
				int offset = -1;
				// read returns how many bytes it filled, up to 512, or -1 at the end, so only that
				// many bytes are written each pass.
				while( ( offset = is.read(b) ) != -1)
				{
					outputStream.write(b , 0 , offset);
				}
				
				outputStream.flush();//关闭并保存数据
				outputStream.close();
				is.close();
				
				//完成后的保存对象
				File imageFile = new File(basePathFile, fileName);
				if(imageFile.exists()){
					imageFile.delete();
				}
				if(file.renameTo(imageFile)){
					new FileInputStream(imageFile).close();
				}
				
				//从sdcard中读取
				bitmap = getBitmap(imageFile.getAbsolutePath(),isZip);
				// Only full-size decodes are cached, so a half-size image never sits under a URL
				// key.
				if(!isZip){
					//加入缓存
					SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(bitmap);  
					cacheImage.put(imageUrl, softReference);
				}
	    	} else {
	    		is.close();
	    	}
        } catch (Exception e) {  
            e.printStackTrace();  
            return null;
        }  
          
        return bitmap;  
    } 
	
	
	/**
	 * No mount check is made here; when the file is absent or cannot be decoded, null is returned.
	 */
	public static Bitmap getFromSDcard(String url,String folderPath,boolean isZip){
		Bitmap bitmap = null;
		String fileName = url.substring(url.lastIndexOf('/') + 1);
		File basePathFile = new File(Environment.getExternalStorageDirectory(), folderPath);
		File imageFile = new File(basePathFile, fileName);
		if(imageFile.exists()){
			bitmap = getBitmap(imageFile.getAbsolutePath(),isZip);
		}
		return bitmap;
	}
	
	//判断SDcard是否存在
	public final static boolean isSDCardAvailable(){
		return android.os.Environment.getExternalStorageState().equals(
	        android.os.Environment.MEDIA_MOUNTED);
	}
	
	//获得Bitmap其他尺寸
	public static Bitmap getBitmap(String pathName,boolean isZip){
		Bitmap bitmap = null;
		if(isZip){
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 2 halves width and height, so an 800x600 file decodes to 400x300, a
			// quarter of the pixels.
			options.inSampleSize = 2;
			bitmap=BitmapFactory.decodeFile(pathName,options);
		}else{
			bitmap=BitmapFactory.decodeFile(pathName);
		}
		return bitmap;
	}

	public static String getThumbFolder() {
		return ThumbFolder;
	}

	/**
	 * A new folder applies to later loads only; the static block created just the defaults, so the
	 * new folder must already exist for downloads to save.
	 */
	public static void setThumbFolder(String thumbFolder) {
		ThumbFolder = thumbFolder;
	}

	public static String getImageFolder() {
		return ImageFolder;
	}

	public static void setImageFolder(String imageFolder) {
		ImageFolder = imageFolder;
	}

	public int getThreadCount() {
		return ThreadCount;
	}
	
	public void setThreadCount(int threadCount) {
		ThreadCount = threadCount;
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Writes the static handler, so every instance posts to the last handler set.
	 */
	public void setHandler(Handler handler) {
		AsyncImageLoader.handler = handler;
	}
	
}
