/*
 * Installs the bundled knowledge database and resource archive from app assets, and downloads,
 * unpacks and applies update packages. initData copies the database asset and records the built-in
 * revision, then copies res.zip into the file directory, unpacks it, refreshes the cached
 * recommend files and notifies the result sink. startAsync walks the package list in order. For
 * each package it downloads the archive, unpacks it into the repos, recommend and del folders,
 * feeds new articles, recommend lists and events into ArticleDb, and saves the package revision,
 * stopping at the first failure. After the loop it applies pending article deletions. Every
 * callback goes to the optional IResultSink and is guarded by a null check.
 */
package com.syvaria.knowledge.model;

import android.text.TextUtils;
import android.util.Pair;

import com.syvaria.knowledge.KnowledgeApp;
import com.syvaria.knowledge.R;
import com.syvaria.knowledge.bean.Constant;
import com.syvaria.knowledge.bean.Event;
import com.syvaria.knowledge.bean.PatchFilePkg;
import com.syvaria.knowledge.biz.IResultSink;
import com.syvaria.knowledge.data.ArticleDelStore;
import com.syvaria.knowledge.data.ArticleNewStore;
import com.syvaria.knowledge.data.ArticleRecomStore;
import com.syvaria.knowledge.data.EventStore;
import com.syvaria.knowledge.utils.ZipUtil;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.tools.FileUtil;
import com.syvaria.library.tools.SystemUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipException;

/**
 * 数据处理帮助类。
 */
public class AsyncDataHelper {

    private static final String TAG = "Syvaria_AsyncUtil";
    private static final JLogger jjlog = JLogger.getLogger(TAG);

    /**
     * Used both as the asset name under knowledge/ and as the name of the copy in
     * Constant.DIR_FILE; initData removes that copy only after a successful unzip.
     */
    private static final String RES_FILE_NAME = "res.zip";
    public static final String PATH = Constant.DIR_DATABASE + "knowledge.db";

    /**
     * Packages handled by startAsync in list order; null entries and entries with an empty url are
     * skipped.
     */
    private List<PatchFilePkg> mZipList;
    /**
     * Collects the files of packages that startAsync downloaded and applied without error.
     */
    private List<File> mTargetFileList;
    /**
     * May be null; each callback site checks before calling.
     */
    private IResultSink mResultSink;

    /**
     * Revision written to preferences once the bundled database copy succeeds.
     */
    private static final int CUR_BUILTIN_REVISION = 71;
    
    public AsyncDataHelper(List<PatchFilePkg> zipList, IResultSink sink) {
        mResultSink = sink;
        mZipList = zipList;
        mTargetFileList = new ArrayList<File>();
    }

    /**
     * Copies the res.zip asset into Constant.DIR_FILE in 1024-byte chunks, replacing any earlier
     * copy. Returns true only when the whole stream was written and false on any IOException. Both
     * streams are closed in either case.
     */
    private boolean copyZip() {
    	jjlog.debug("copyZip............");
		InputStream inputStream = null;
		FileOutputStream fos = null;

		File targetZip = new File(Constant.DIR_FILE + RES_FILE_NAME);
		//判断所需要的父文件夹是否存在,不存在则创建
		File dir = targetZip.getParentFile();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
		if (targetZip.exists()) {
			targetZip.delete();
		}

		try {
			inputStream = KnowledgeApp.getInstance().getAssets().open("knowledge/"+ RES_FILE_NAME);

			fos = new FileOutputStream(targetZip);
			byte[] datas = new byte[1024];
			int count = -1;

			while ((count = inputStream.read(datas)) != -1) {
				fos.write(datas, 0, count);
			}
			fos.flush();

			// The finally block still closes both streams before this value is returned.
			return true;
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    	return false;
    }

    /**
     * Overwrites the app's database file with the asset of the same name, then copies the default
     * recommend background images into repos. Returns false if the database copy or any image copy
     * throws. A failed database copy returns before any image is tried.
     */
    private boolean copyData() {
    	jjlog.debug("copyData............");
		InputStream inputStream = null;
		FileOutputStream fos = null;

		// getDatabasePath gives the location where SQLiteOpenHelper opens DBHelper.DB_NAME, so
		// DBHelper reads this copy.
		File targetZip = KnowledgeApp.getInstance().getDatabasePath(DBHelper.DB_NAME);
		
		//判断所需要的父文件夹是否存在,不存在则创建
		File dir = targetZip.getParentFile();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
		if (targetZip.exists()) {
			targetZip.delete();
		}

		try {
			inputStream = KnowledgeApp.getInstance().getAssets().open("knowledge/"+ DBHelper.DB_NAME);

			fos = new FileOutputStream(targetZip);
			byte[] datas = new byte[1024];
			int count = -1;

			while ((count = inputStream.read(datas)) != -1) {
				fos.write(datas, 0, count);
			}
			fos.flush();

		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Images are copied in order; an IOException from any of them skips the rest and makes the
		// method return false.
		try {
			FileUtil.write(KnowledgeApp.getInstance().getAssets().open("knowledge/reommend_article_gaoxueya_default_bg.jpg"), 
					Constant.DIR_FILE + "repos/reommend_article_gaoxueya_default_bg.jpg", false);
			FileUtil.write(KnowledgeApp.getInstance().getAssets().open("knowledge/reommend_article_yangsheng_default_bg.jpg"),
					Constant.DIR_FILE + "repos/reommend_article_yangsheng_default_bg.jpg", false);
			FileUtil.write(KnowledgeApp.getInstance().getAssets().open("knowledge/reommend_article_yundong_default_bg.jpg"), 
					Constant.DIR_FILE + "repos/reommend_article_yundong_default_bg.jpg", false);
			FileUtil.write(KnowledgeApp.getInstance().getAssets().open("knowledge/reommend_article_yundong_default_bg.jpg"),
					Constant.DIR_FILE + "repos/reommend_article_yundong_default_bg.jpg", false);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
    }
    
    /**
     * The two steps are independent: a failed database copy does not stop res.zip from being
     * unpacked. The init-done flag and CUR_BUILTIN_REVISION are stored only when the database copy
     * succeeds.
     */
    public void initData() {
    	jjlog.debug("Init data........");
    	if(copyData()) {
    		jjlog.debug("Copy data finished!");
    		SharePreferenceHelper.writeNeedInitDataDone();
    		SharePreferenceHelper.writeRevision(CUR_BUILTIN_REVISION);
    	}
    	
    	if(copyZip()) {
    		String fileName = Constant.DIR_FILE + RES_FILE_NAME;
    		// onPost(1001) and the FileUtil.delFile call on the copied archive run only if
    		// unzipping and caching throw nothing; on an exception the copy stays on disk.
    		try {
				ZipUtil.unZipInitFile(fileName, Constant.DIR_FILE);
				
				ArticleDb.cacheReommendArticleFile();
				jjlog.debug("Copy zip finished!");
				if (mResultSink != null) {
                    mResultSink.onPost(1001);
                }
				
				com.syvaria.knowledge.utils.FileUtil.delFile(new File(fileName));
			} catch (FileNotFoundException e) {
				jjlog.debug("initData...FileNotFoundException");
				e.printStackTrace();
			} catch (ZipException e) {
				jjlog.debug("initData...ZipException");
				e.printStackTrace();
			} catch (IOException e) {
				jjlog.debug("initData...IOException");
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * 异步下载并处理更新包。
     */
    public void startAsync() {
        // With no packages nothing is reported, not even onPre.
        if (mZipList == null || mZipList.isEmpty()) {
            return;
        }

        if (mResultSink != null) {
            // The count includes entries that the loop later skips.
            mResultSink.onPre(mZipList.size());
        }
        URL url = null;

        for (int i = 0; i < mZipList.size(); i++) {
            PatchFilePkg pkg = mZipList.get(i);
            if (pkg == null || TextUtils.isEmpty(pkg.url)) {
                continue;
            }

            try {
                // The package url is substituted into the download_url string resource to form the
                // full address.
                url = new URL(String.format(KnowledgeApp.getInstance().getString(R.string.download_url),
                		pkg.url));
                jjlog.debug("Download zip url = " + pkg.url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            // Target file is named after the file part of the URL
            String name = new File(url.getFile()).getName();
            File file = new File(Constant.DIR_FILE, name);

            // On false, downloadZip has already reported onEnd(i, -101). Here the partial file is
            // removed and the remaining packages are abandoned.
            boolean succ = AsyncDataHelper.this.downloadZip(i, url, file);
            jjlog.debug("Download file " + name + " is " + succ);
            if (!succ) {
                if (file.exists()) {
                    file.delete();
                }
                break;
            }
            
			// upZipFile reaches its FileUtil.delFile call only when extraction threw nothing, so a
			// file still present here is treated as a failed package: -101 is reported and the
			// loop stops.
			upZipFile(file);
			if (file.exists()) {
				file.delete();
				if (mResultSink != null) {
					mResultSink.onEnd(i, -101);
				}
				break;
			}

            // Revision and sync time are saved per package. If package 2 of 3 fails, the stored
            // revision is package 1's.
            SharePreferenceHelper.writeRevision(pkg.revision);
			SharePreferenceHelper.writeAsyncDate();

			mTargetFileList.add(file);
            if (mResultSink != null) {
                mResultSink.onEnd(i, 101);
            }
        }
        jjlog.debug("upZipFileS, WHICH FileList is " + mTargetFileList);
        // Runs once after the loop, even if the loop stopped early, on whatever ArticleDelStore
        // finds in the del folder.
        delArticles();
    }

    /**
     * Download a pkg file.
     * 
     * @param index index of the file in current complex request
     * @param url 
     * @param destFile destination file 
     * @return whether download succeed
     */
    private boolean downloadZip(int index, URL url, File destFile) {
        ProgressReportOutputStream out = null;
        InputStream in = null;
        try {
            URLConnection conn = url.openConnection();
            // Both request headers take their values from SystemUtil for the running app.
            conn.addRequestProperty("jj_mid", SystemUtil.getDeviceSign(KnowledgeApp.getInstance()));
            conn.addRequestProperty("jj_aid", SystemUtil.getGeneralAppId(KnowledgeApp.getInstance()));
            int size = conn.getContentLength();
            
            // An existing file whose length equals the announced size is reused without onStart or
            // any transfer. File.length is never negative, so an unknown size of -1 never matches
            // and the file is fetched again.
            if(destFile.exists() && size == destFile.length()) {
            	jjlog.debug("Resource file " + destFile.getName() + " already exits!!");
            	return true;
            }
            
            if (mResultSink != null) {
            	mResultSink.onStart(index, size);
            }
            jjlog.debug("Resource file size = " + size);

            in = conn.getInputStream();

            // write download bytes to target file
            out = new ProgressReportOutputStream(destFile, index, size);
            int bytesCopied = com.syvaria.knowledge.utils.FileUtil.copyFile(in, out);
            // An unknown size (-1) skips the completeness check. Example: size 2048 with 1024
            // bytes copied fails with -101, while size -1 accepts any count.
            if (bytesCopied != size && size != -1) {
                jjlog.warn("Download incomplete bytesCopied = " + bytesCopied + ", size = " + size);
                if (mResultSink != null) {
                    mResultSink.onEnd(index, -101);
                }
                return false;
            }
            out.flush();
        } catch (IOException e) {
        	jjlog.warn("IOException occured");
            if (mResultSink != null) {
                mResultSink.onEnd(index, -101);
            }
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // No onEnd is sent on success here; startAsync reports 101 after the package has been
        // applied.
        return true;
    }
    
    /**
     * Extracts one package into repos, recommend and del. It then loads new articles from repos
     * into ArticleDb, replaces the recommend list when a non-empty one was extracted, recaches
     * recommend files and inserts any events. An extraction exception returns before all of this
     * and before the archive is passed to delFile.
     */
    private void upZipFile(File zipFile) {
    	if (zipFile == null) {
    		return;
    	}
    	
    	jjlog.debug("upZipFiles, file  = " + zipFile.getAbsolutePath());
    	try {
    		ZipUtil.unZipFile(zipFile.getAbsolutePath(), 
					Constant.DIR_FILE + "repos/", 
					Constant.DIR_FILE + "recommend/",
					Constant.DIR_FILE + "del/");
		} catch (ZipException e) {
			jjlog.warn("ZipException occured.");
			e.printStackTrace();
			return;
		} catch (IOException e) {
			jjlog.warn("IOException occured.");
			e.printStackTrace();
			return;
		}
		
		// handle new article
		List addArtiList = ArticleNewStore.getNewArticleList(Constant.DIR_FILE + "repos/");
		ArticleDb.insertNewArticleList(addArtiList);
		
		// handle recommend list
		List recommendArcList = ArticleRecomStore.getRecomendArticleList();
		// Only a non-empty extracted list triggers updateRecommendList, then the insert, then
		// delRecomFile, in that order.
		if(recommendArcList != null && !recommendArcList.isEmpty()) {
			
			jjlog.debug("upZipFiles(), recommendArcList  = " + recommendArcList);
			ArticleDb.updateRecommendList();
			ArticleDb.insertRecommendArticleList(recommendArcList);
			ArticleRecomStore.delRecomFile();
		}
		// Runs whether or not the recommend list changed.
		ArticleDb.cacheReommendArticleFile();
		
		List<Event> listEvents = null;

		if(((listEvents = EventStore.getEventsList())) != null && !listEvents.isEmpty()) {
			ArticleDb.insertEventsList(listEvents);
		}
		com.syvaria.knowledge.utils.FileUtil.delFile(zipFile);
    }
    
    /**
     * Runs upZipFile's steps for each archive in the list. Here an extraction exception is only
     * logged, and the article, recommend, event and delFile steps still run for that file.
     */
    private void upZipFiles(List<File> zipFileList) {
    	if (zipFileList == null || zipFileList.isEmpty()) {

			return;
		}

		for (File file : zipFileList) {
			jjlog.debug("upZipFiles, file  = " + file.getAbsolutePath());
			try {
				ZipUtil.unZipFile(file.getAbsolutePath(), 
						Constant.DIR_FILE + "repos/", 
						Constant.DIR_FILE + "recommend/",
						Constant.DIR_FILE + "del/");
			} catch (ZipException e) {
				jjlog.warn("ZipException occured.");
				e.printStackTrace();
			} catch (IOException e) {
				jjlog.warn("IOException occured.");
				e.printStackTrace();
			}
			
			// handle new article
			List addArtiList = ArticleNewStore.getNewArticleList(Constant.DIR_FILE + "repos/");
			ArticleDb.insertNewArticleList(addArtiList);
			
			// handle recommend list
			List recommendArcList = ArticleRecomStore.getRecomendArticleList();
			if(recommendArcList != null && !recommendArcList.isEmpty()) {
				
				jjlog.debug("upZipFiles(), recommendArcList  = " + recommendArcList);
				ArticleDb.updateRecommendList();
				ArticleDb.insertRecommendArticleList(recommendArcList);
				ArticleRecomStore.delRecomFile();
			}
			ArticleDb.cacheReommendArticleFile();
			
			List<Event> listEvents = null;

			if(((listEvents = EventStore.getEventsList())) != null && !listEvents.isEmpty()) {
				ArticleDb.insertEventsList(listEvents);
			}
			com.syvaria.knowledge.utils.FileUtil.delFile(file);
		}
    }
    
    /**
     * Pair.first holds the deletion revision and Pair.second the list passed to ArticleDb.delete.
     * Deletion runs only when that revision is newer than the stored one and is tried up to three
     * times. Example: stored 5, file 7, second try succeeds, so 7 is saved. If all three tries
     * fail, 5 remains and the next call tries again.
     */
    private void delArticles() {
    	Pair doubleDelList = ArticleDelStore.getDelArticleList(Constant.DIR_FILE + "del/");
		if (doubleDelList != null) {
			int delRevisionLoc = (Integer) doubleDelList.first;
			if (delRevisionLoc > SharePreferenceHelper.getDelRevision()) {
				jjlog.debug("Del articles.........");
				int targetRevision = delRevisionLoc;
				int curTimes = 3;
				while (curTimes > 0) {
					boolean isDelSucc = ArticleDb.delete((List) doubleDelList.second);
					if (isDelSucc) {
						SharePreferenceHelper.writeDelRevision(targetRevision);
						break;
					}
					// The logged count is the attempts left: 2, then 1, then 0.
					jjlog.debug("Delete failed, try again! curTimes = " + --curTimes);
				}
			} 
		}
    }

    /**
     * 使用{@link ProgressReportOutputStream} 在写文件的时候汇报进度。
     */
    private final class ProgressReportOutputStream extends FileOutputStream {
        /**
         * mProgress is the running byte total passed to onProgress after each write; mTotalSize is
         * only logged.
         */
        private int mProgress = 0;
        private int mIndex = 0;
        private int mTotalSize = 0;

        public ProgressReportOutputStream(File file, int index, int size) throws FileNotFoundException {
            super(file);
            mIndex = index;
            mTotalSize = size;
        }

        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            // Bytes are counted after the underlying write returns, so a throwing write leaves the
            // count unchanged.
            super.write(buffer, offset, count);
            mProgress += count;
            if (mResultSink != null) {
                // Progress is cumulative: writes of 1024, 1024 and 512 bytes report 1024, 2048 and
                // 2560.
                mResultSink.onProgress(mIndex, mProgress);
            }
            jjlog.debug("Total size = " + mTotalSize);
        }
    }
}
