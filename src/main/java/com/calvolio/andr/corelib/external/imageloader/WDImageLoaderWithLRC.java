/*
 * Loads bitmaps for an ImageView or a plain callback by checking an in-memory LRU cache first,
 * then a file under a caller-given directory, then the network. The cache key is the URL with its
 * domain removed, and the same key names the saved file. A shared instance and a lazily created
 * two-thread pool run the file and network reads. Each request makes its own Handler, so listeners
 * run on the thread that made the request. A bitmap is returned directly only on a cache hit;
 * otherwise the method returns null and the result arrives later through the listener.
 */
package com.calvolio.andr.corelib.external.imageloader;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.calvolio.andr.corelib.utils.WDBitmapUtil;
import com.calvolio.andr.corelib.utils.WDFileUtil;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WDImageLoaderWithLRC {
    /**
     * Stays null until getThreadPool first runs, and is set back to null by cancelTask so the next
     * request builds a fresh pool.
     */
    private ExecutorService mImageThreadPool = null;
    private LruCache<String, Bitmap> mMemoryCache;

    // WDImageLoader object type
    public static final int USER_TYPE = 100;
    public static final int OTHER_TYPE = 0;

    /**
     * Only the lock inside syncInit guards creation; getInstance skips the lock once the field is
     * set. The constructor is public, so other instances can still be made, each with its own
     * cache and pool.
     */
    private static WDImageLoaderWithLRC _instance = null;

    private static synchronized void syncInit() {
        if (_instance == null) {
            _instance = new WDImageLoaderWithLRC();
        }
    }

    public static WDImageLoaderWithLRC getInstance() {
        if (_instance == null) {
            syncInit();
        }
        return _instance;
    }

    public interface onImageLoaderListener {
        void onImageLoader(Bitmap bitmap, String url, ImageView imgView);
    }

    public interface onImageLoaderListenerNoImgView {
        void onImageLoader(Bitmap bitmap, String url);
    }

    public WDImageLoaderWithLRC() {
        // The cache budget is counted in bytes, for example a 256 MB heap limit gives a 32 MB
        // cache.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // Use 1/8th of the available memory for this memory cache.
        int cacheSize = maxMemory / 8;

        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {

            // A 100x100 ARGB_8888 bitmap has 400 row bytes, so it counts as 400 * 100 = 40000
            // bytes against the budget.
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in bytes rather than number
                // of items.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // The first bitmap stored under a key is kept, and later ones for the same key are
        // ignored. Null bitmaps are skipped because LruCache rejects null values.
        if (getBitmapFromMemCache(key) == null && bitmap != null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    @SuppressLint("NewApi")
    private Bitmap showCacheBitmap(String url) {
        // An empty key is treated as a miss rather than being passed to the cache.
        if (TextUtils.isEmpty(url))
            return null;

        Bitmap bitmap = getBitmapFromMemCache(url);
        if (bitmap != null) {
            return bitmap;
        }
        return null;
    }

    /**
     * 获取线程池
     */
    public ExecutorService getThreadPool() {
        // At most two loads run at once; later requests wait in the pool's queue.
        if (mImageThreadPool == null) {
            synchronized (ExecutorService.class) {
                if (mImageThreadPool == null) {
                    mImageThreadPool = Executors.newFixedThreadPool(2);
                }
            }
        }
        return mImageThreadPool;
    }

    public synchronized void cancelTask() {
        if (mImageThreadPool != null) {
            // shutdownNow interrupts running loads and drops queued ones, so their listeners are
            // never called.
            mImageThreadPool.shutdownNow();
            mImageThreadPool = null;
        }
    }

    public Bitmap downloadImage(final int obj_type_id, final String sdFilePath, final String url,
                                final ImageView imgView, final onImageLoaderListener listener) {
        if (TextUtils.isEmpty(url))
            return null;

        // 0 for .png, 1 otherwise
        int extID = url.toLowerCase(Locale.ENGLISH).indexOf(".png");
        final int picType;
        if (extID > 0) {
            picType = 0;
        } else {
            picType = 1;
        }

        // fname serves as the cache key, the view tag and the file name under sdFilePath.
        final String fname = WDFileUtil.getFilePathRemoveDomain(url);

        if (TextUtils.isEmpty(fname))
            return null;

        // 判断fname是否没变过
        imgView.setTag(fname);
        Bitmap mem = showCacheBitmap(fname);
        if (mem != null)
            return mem;

        // The no-argument Handler binds to the calling thread's Looper, so this method must be
        // called from a thread that has one, usually the main thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A recycled view may have been given a newer key by the time the load finishes,
                // so only the result whose key still matches the tag reaches the listener.
                if (fname.equalsIgnoreCase(String.valueOf(imgView.getTag()))) {
                    listener.onImageLoader((Bitmap) msg.obj, url, imgView);
                }
            }
        };

        getThreadPool().execute(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                // 校验文件
                String fileUrl = sdFilePath + fname;
                // A missing file, or one that decodes to zero bytes, falls through to the network
                // read.
                Bitmap bitmap = WDFileUtil.getBitmap(fileUrl);
                if (bitmap == null || bitmap.getByteCount() == 0) {
                    bitmap = WDHttpConnectionUtil.getBitmapByUrl(url, 3);
                    Message msg = handler.obtainMessage();
                    msg.obj = bitmap;
                    // The result is posted before it is cached and saved, so the listener can run
                    // before the file exists on disk.
                    handler.sendMessage(msg);
                    if (TextUtils.isEmpty(fname) == false) {
                        addBitmapToMemoryCache(fname, bitmap);
                        // Only network results are written to disk; a bitmap read from a file is
                        // cached but not saved again.
                        dealByObjectType(obj_type_id, sdFilePath, fname, bitmap, picType);
                    }
                } else {
                    Message msg = handler.obtainMessage();
                    msg.obj = bitmap;
                    handler.sendMessage(msg);
                    addBitmapToMemoryCache(fname, bitmap);
                }
            }
        });
        // Null here means the result is still pending, not that the load failed.
        return null;

    }

    /**
     * Works like downloadImage but checks no view tag, so every finished load reaches the
     * listener, which may be null.
     */
    public Bitmap downloadImageNoImgView(final int obj_type_id, final String sdFilePath, final String url,
                                         final onImageLoaderListenerNoImgView listener) {
        if (TextUtils.isEmpty(url))
            return null;

        // 0 for .png, 1 otherwise
        int extID = url.toLowerCase(Locale.ENGLISH).indexOf(".png");
        final int picType;
        if (extID > 0) {
            picType = 0;
        } else {
            picType = 1;
        }

        final String fname = WDFileUtil.getFilePathRemoveDomain(url);

        if (TextUtils.isEmpty(fname))
            return null;

        Bitmap mem = showCacheBitmap(fname);
        if (mem != null)
            return mem;

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (listener != null) {
                    listener.onImageLoader((Bitmap) msg.obj, url);
                }
            }
        };

        getThreadPool().execute(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                String fileUrl = sdFilePath + fname;
                Bitmap bitmap = WDFileUtil.getBitmap(fileUrl);

                if (bitmap == null || bitmap.getByteCount() == 0) {
                    bitmap = WDHttpConnectionUtil.getBitmapByUrl(url, 3);
                    Message msg = handler.obtainMessage();
                    msg.obj = bitmap;
                    handler.sendMessage(msg);
                    if (TextUtils.isEmpty(fname) == false) {
                        addBitmapToMemoryCache(fname, bitmap);
                        dealByObjectType(obj_type_id, sdFilePath, fname, bitmap, picType);
                    }
                } else {
                    Message msg = handler.obtainMessage();
                    msg.obj = bitmap;
                    handler.sendMessage(msg);
                    addBitmapToMemoryCache(fname, bitmap);
                }
            }
        });
        return null;

    }

    /**
     * 无返回自动调用listener
     */
    public void downloadImageNoImgView2(final int obj_type_id, final String sdFilePath, final String url,
                                        final onImageLoaderListenerNoImgView listener) {
        // The Handler is made before any early exit, so the listener is called through the message
        // queue on every path, including empty input and a cache hit.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (listener != null) {
                    listener.onImageLoader((Bitmap) msg.obj, url);
                }
            }
        };

        // An empty URL still produces a callback, with a null bitmap.
        if (TextUtils.isEmpty(url)) {
            Message msg = handler.obtainMessage();
            msg.obj = null;
            handler.sendMessage(msg);
            return;
        }

        // 0 for .png, 1 otherwise
        int extID = url.toLowerCase(Locale.ENGLISH).indexOf(".png");
        final int picType;
        if (extID > 0) {
            picType = 0;
        } else {
            picType = 1;
        }

        final String fname = WDFileUtil.getFilePathRemoveDomain(url);

        if (TextUtils.isEmpty(fname)) {
            Message msg = handler.obtainMessage();
            msg.obj = null;
            handler.sendMessage(msg);
            return;
        }

        Bitmap mem = showCacheBitmap(fname);
        // A cache hit is reported through the queue as well, so the listener never runs inside
        // this call.
        if (mem != null) {
            Message msg = handler.obtainMessage();
            msg.obj = mem;
            handler.sendMessage(msg);
            return;
        }

        getThreadPool().execute(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                String fileUrl = sdFilePath + fname;
                Bitmap bitmap = WDFileUtil.getBitmap(fileUrl);
                if (bitmap == null || bitmap.getByteCount() == 0) {
                    bitmap = WDHttpConnectionUtil.getBitmapByUrl(url, 3);
                    Message msg = handler.obtainMessage();
                    msg.obj = bitmap;
                    handler.sendMessage(msg);
                    if (TextUtils.isEmpty(fname) == false) {
                        addBitmapToMemoryCache(fname, bitmap);
                        dealByObjectType(obj_type_id, sdFilePath, fname, bitmap, picType);
                    }
                } else {
                    Message msg = handler.obtainMessage();
                    msg.obj = bitmap;
                    handler.sendMessage(msg);
                    addBitmapToMemoryCache(fname, bitmap);
                }
            }
        });
    }

    private void dealByObjectType(int obj_type_id, String sdcardUrls, String fileName,
                                  Bitmap bitmap, int picType) {
        // Both known type ids save the bitmap the same way; any other id leaves the downloaded
        // bitmap only in the memory cache.
        switch (obj_type_id) {
            case USER_TYPE:
                WDBitmapUtil.saveBitmap(bitmap, sdcardUrls, fileName, picType);
                break;

            case OTHER_TYPE:
                WDBitmapUtil.saveBitmap(bitmap, sdcardUrls, fileName, picType);
                break;
        }
    }

    /**
     * Reads from a full file path with no network fallback; the path itself is used as the cache
     * key and the view tag.
     */
    public Bitmap getImageFromSDCard(final String sdFilePath, final ImageView imgView,
                                     final onImageLoaderListener listener) {
        if (TextUtils.isEmpty(sdFilePath))
            return null;

        // 判断fname是否没变过
        imgView.setTag(sdFilePath);

        Bitmap mem = showCacheBitmap(sdFilePath);
        if (mem != null)
            return mem;

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (sdFilePath.equalsIgnoreCase(String.valueOf(imgView.getTag()))) {
                    listener.onImageLoader((Bitmap) msg.obj, sdFilePath, imgView);
                }
            }
        };

        getThreadPool().execute(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                // 校验文件
                Bitmap bitmap = WDFileUtil.getBitmap(sdFilePath);
                if (bitmap == null || bitmap.getByteCount() == 0) {
                    // When the file is missing or empty no message is sent, so the listener is not
                    // called at all.
                    return;
                }
                Message msg = handler.obtainMessage();
                msg.obj = bitmap;
                handler.sendMessage(msg);
                addBitmapToMemoryCache(sdFilePath, bitmap);
            }
        });
        return null;
    }
}
