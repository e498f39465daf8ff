/*
 * Runs one translation job as a Runnable. It tries Google first and falls back to Bing when Google
 * returns nothing or a different number of entries than task.sentences, because translations are
 * paired with sentences by index. The outcome is set as SUCCESS or FAILED, saved through
 * TranslationHistoryDao and posted to TranslationActivity's handler as message 0 carrying the
 * task.
 */
package cn.soldedor.android.pro.translation;

import android.os.Message;

import cn.soldedor.android.pro.activity.TranslationActivity;
import cn.soldedor.android.pro.dao.TranslationHistoryDao;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

import java.util.List;

public class TranslateWork implements Runnable {

	private TranslationItem task;
	
	public TranslateWork(TranslationItem in_task)
	{
		task = in_task;
	}
	
	@Override
	public void run()
	{
		try {
			List translations = GoogleTranslator.translate(task.text);
			if(StringUtil.isListEmpty(translations) || task.sentences.size() != translations.size()) {
				translations = BingTranslator.translate(task.text);
			}
			if(StringUtil.isListEmpty(translations) || task.sentences.size() != translations.size())
				task.setState(TranslationItem.STATE_FAILED);
			else
			{
				task.translations = translations;
				task.setState(TranslationItem.STATE_SUCCESS);
			}
			TranslationHistoryDao.updateTranslation(task);
			
			Message message = TranslationActivity.instance.handler.obtainMessage(0, task);
            TranslationActivity.instance.handler.sendMessage(message);
            
		} catch(Exception ex)
        {
        	LogUtil.logException("TranslateWork", ex);
        	// Any exception still marks the task failed, saves it and notifies the activity, so
        	// the item does not stay waiting; errors on this path are only logged.
        	task.setState(TranslationItem.STATE_FAILED);
        	try {
        		TranslationHistoryDao.updateTranslation(task);
        		Message message = TranslationActivity.instance.handler.obtainMessage(0, task);
        		TranslationActivity.instance.handler.sendMessage(message);
        	} catch(Exception e) {
        		LogUtil.logException("TranslateWork", e);
        	}
        }
	}
}
