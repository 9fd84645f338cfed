/*
 * Robolectric tests of the cache's expected behaviour: a repeated key keeps the first bitmap, the
 * least recently used entry is evicted, and only release recycles bitmaps and clears the
 * placeholder.
 */
package app.imagecache;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

	private final ImageCache cache = new ImageCache(RuntimeEnvironment.getApplication());

	// 256 ARGB pixels a row make 1 KB a row
	private static Bitmap bitmap(long kb) {
		return Bitmap.createBitmap(256, (int) kb, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void loadsPlaceholder() {
		assertEquals(32, cache.placeholder.getWidth());
	}

	@Test
	public void addsAndGetsByKey() {
		Bitmap a = bitmap(1), b = bitmap(1);
		cache.addBitmap("a", a);
		// Re-adding under an existing key is expected to keep the first bitmap, not replace it.
		cache.addBitmap("a", b);
		assertSame(a, cache.getBitmap("a"));
		assertFalse(a.isRecycled());
		assertNull(cache.getBitmap("x"));
	}

	@Test
	public void evictsLeastRecentlyUsed() {
		// Each bitmap is maxMemory/24 bytes; for example, 240 MB gives 10 MB each, and three of
		// them are expected to exceed the budget.
		long half = Runtime.getRuntime().maxMemory() / 1024 / 24;
		Bitmap a = bitmap(half), b = bitmap(half);
		cache.addBitmap("a", a);
		cache.addBitmap("b", b);
		// Reading "a" makes "b" the oldest entry, so adding "c" is expected to evict "b".
		cache.getBitmap("a");
		cache.addBitmap("c", bitmap(half));
		assertNull(cache.getBitmap("b"));
		assertFalse(b.isRecycled());
		assertSame(a, cache.getBitmap("a"));
	}

	@Test
	public void removesBitmap() {
		Bitmap a = bitmap(1);
		cache.addBitmap("a", a);
		cache.removeBitmap("a");
		cache.removeBitmap("x");
		assertNull(cache.getBitmap("a"));
		assertFalse(a.isRecycled());
	}

	@Test
	public void releasesAll() {
		Bitmap a = bitmap(1), placeholder = cache.placeholder;
		cache.addBitmap("a", a);
		cache.release();
		// A second release is expected to be harmless.
		cache.release();
		assertTrue(a.isRecycled() && placeholder.isRecycled());
		assertNull(cache.getBitmap("a"));
		assertNull(cache.placeholder);
	}
}
