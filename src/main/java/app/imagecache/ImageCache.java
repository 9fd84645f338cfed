package app.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;

import com.yodesoft.android.game.yopuzzleFantasy.R;

public class ImageCache {

	private final LruCache<String, Bitmap> cache; // 已快取的圖檔
	public  Bitmap placeholder; // 預設顯示的圖片
	private boolean releasing; // release() 時才 recycle
	
	public ImageCache(Context c) {
		
		// LruCache makes a best effort, balancing caching speed and memory size
		final int maxMemoryKBytes = (int)(Runtime.getRuntime().maxMemory() / 1024);
		// Budget is in KB: a 196608 KB heap gives 16384 KB.
		final int cacheSize = maxMemoryKBytes / 12; // cache的大小為可以達到的最大記憶體1/12
		
		cache = new LruCache<String, Bitmap>(cacheSize) {

			@Override
			protected void entryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue) {
				
				Log.d("ImageCache", "Remove " + key); 				// 記錄log
				
				// Only release() recycles: a bitmap handed out by getBitmap may still be shown.
				if (releasing) oldValue.recycle();
				logUsage();
			}

			@Override
			protected int sizeOf(String key, Bitmap value) { 
				// Must be in KB to match cacheSize; integer division makes bitmaps under 1 KB
				// count as zero.
				return value.getByteCount() / 1024; // 傳回以Kbytes為單位的大小
			}
		};
		
		// 讀取與設定 placeholder 圖檔
		placeholder =   BitmapFactory.decodeResource(c.getResources(), R.drawable.ico_image_placeholder);
	}
	
	// 記錄使用量與最大容量
	private void logUsage() {
		Log.d("ImageCache", "Image Cache Usages: " 
				+ String.valueOf(cache.size() ) + "K/" 
				+ String.valueOf(cache.maxSize()) + "K" );  
	}
	
	
	public void addBitmap(String key, Bitmap value)
	{
		Log.d("ImageCache", "Add " + key); 
		// A duplicate key keeps the cached bitmap, and the lookup marks it recently used.
		if (getBitmap(key) == null) // 如果不存在才加入
			cache.put(key, value);
		logUsage();
		
	}
	
	public void release(){
		// Recycles every cached bitmap through entryRemoved.
		releasing = true;
		cache.evictAll();
		releasing = false;

		if (placeholder != null && !placeholder.isRecycled()) {
			placeholder.recycle();
			placeholder=null;
		}


	}	

	// remove a cached bitmap based on key
	public void removeBitmap(String key) {
		cache.remove(key);
	}


	
	// find a cached bitmap based on a key
	public Bitmap getBitmap(String key) {
		return cache.get(key);
	}
	

}
