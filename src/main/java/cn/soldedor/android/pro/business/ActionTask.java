/*
 * Runs one numbered data action off the UI thread and reports the outcome back. The constructors
 * build a TaskResult that carries the caller's arguments and post flag. start launches the task,
 * doInBackground hands that result to the DataBusiness method chosen by type, and onPostExecute
 * passes control to deliverResult, which calls onSuccess or onFailure depending on the result's
 * success flag. The background step and the delivery step share the single result field, and
 * cancelTask stops any delivery that has not yet happened.
 */
package cn.soldedor.android.pro.business;

import android.os.AsyncTask;
import android.os.Build;

/**
 * Raw AsyncTask: parameters, progress and result are all Object, so doInBackground and
 * onPostExecute cast to String[] and TaskResult themselves.
 */
public class ActionTask extends AsyncTask {
    private TaskCallback listener = null;
    /**
     * Set by cancelTask and read only by deliverResult, so once it is true this task fires no
     * callback.
     */
    public boolean cancelled = false;
    /**
     * Picks the DataBusiness action in dispatchAction and is handed back to both callbacks, so one
     * listener can tell several tasks apart.
     */
    public int type;
    /**
     * Created in the constructor and replaced by whatever the chosen action returns; deliverResult
     * reads this field, not its own parameter.
     */
    private TaskResult result = null;

    public ActionTask(int type, TaskCallback listener) {
        this(type, null, listener);
    }

    public ActionTask(int type, Object[] args, TaskCallback listener) {
        this(type, args, listener, false);
    }

    /**
     * post is only copied into the TaskResult for the action to read.
     */
    public ActionTask(int type, Object[] args, TaskCallback listener, boolean post) {
        this.type = type;
        this.listener = listener;
        result = new TaskResult();
        result.args = args;
        result.post = post;
    }

    /**
     * Runs on the background thread. Each case passes the current result to one DataBusiness
     * method and keeps what it returns; params are not used. A type with no case, such as 5, 15 or
     * 41, falls to default and returns the constructor's result unchanged, whose success is false,
     * so the listener gets onFailure.
     */
    protected TaskResult dispatchAction(String... params) {
        switch (type) {
            case 1:
                result = DataBusiness.loadClientId(result);
                break;
            case 2:
                result = DataBusiness.loadConfig(result);
                break;
            case 3:
                result = DataBusiness.loadRecommend(result);
                break;
            case 4:
                result = DataBusiness.loadCikuList(result);
                break;
            case 6:
                result = DataBusiness.checkUpdate(result);
                break;
            case 7:
                result = DataBusiness.downloadSound(result);
                break;
            case 8:
                result = DataBusiness.checkAccount(result);
                break;
            case 9:
                result = DataBusiness.loadHotWordList(result);
                break;
            case 10:
                result = DataBusiness.loadHotWord(result);
                break;
            case 11:
                result = DataBusiness.loadRelatedWords(result);
                break;
            case 12:
                result = DataBusiness.downloadAudioFile(result);
                break;
            case 13:
                result = DataBusiness.loadWordDetailView(result);
                break;
            case 14:
                result = DataBusiness.loadWord(result);
                break;
            case 16:
                // Login and open login also receive the task itself, alongside the result.
                result = DataBusiness.login(result, this);
                break;
            case 17:
                result = DataBusiness.openLogin(result, this);
                break;
            case 18:
                result = DataBusiness.register(result);
                break;
            case 19:
                result = DataBusiness.sendReport(result);
                break;
            case 20:
                result = DataBusiness.sendFeedback(result);
                break;
            case 21:
                result = DataBusiness.bindAccount(result);
                break;
            case 22:
                result = DataBusiness.resetPassword(result);
                break;
            case 23:
                result = DataBusiness.updateProfile(result);
                break;
            case 24:
                result = DataBusiness.syncRequest(result);
                break;
            case 25:
                result = DataBusiness.syncWordBook(result);
                break;
            case 26:
                result = DataBusiness.loadSuggestions(result);
                break;
            case 27:
                result = DataBusiness.loadDailyResources(result);
                break;
            case 28:
                result = DataBusiness.loadDaily(result);
                break;
            case 29:
                result = DataBusiness.downloadFile(result);
                break;
            case 30:
                result = DataBusiness.loadUserAuthority(result);
                break;
            case 31:
                result = DataBusiness.loadGenuineDictionary(result);
                break;
            case 32:
                result = DataBusiness.loadDictionaryData(result);
                break;
            case 33:
                result = DataBusiness.loadStateMessage(result);
                break;
            case 34:
                result = DataBusiness.loadDictionaryConfig(result);
                break;
            case 35:
                result = DataBusiness.downloadAudio(result);
                break;
            case 36:
                result = DataBusiness.queryWordBook(result);
                break;
            case 37:
                result = DataBusiness.loadWordInfo(result);
                break;
            case 38:
                result = DataBusiness.loadExampleInfo(result);
                break;
            case 39:
                result = DataBusiness.loadTranslationInfo(result);
                break;
            case 40:
                result = DataBusiness.loadSingleWord(result);
                break;
            case 42:
                result = DataBusiness.refreshDictionaryCaches(result);
                break;
            case 43:
                // The return value is not assigned, so the same result object is delivered,
                // carrying any changes setCurrentIndex made to it.
                DataBusiness.setCurrentIndex(result);
                break;
            case 44:
                result = DataBusiness.loadVocabularyCategories(result);
                break;
            case 45:
                result = DataBusiness.loadVocabularyList(result);
                break;
            case 46:
                result = DataBusiness.loadDailyUpdate(result);
                break;
            case 47:
                result = DataBusiness.downloadDictResource(result);
                break;
            case 48:
                result = DataBusiness.initWordBookStatus(result);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * cancel(true) may interrupt the worker thread, and the flag also keeps deliverResult from
     * calling the listener.
     */
    public void cancelTask() {
        super.cancel(true);
        cancelled = true;
    }

    protected void deliverResult(TaskResult result) {
        if (cancelled) {
            return;
        }
        if (listener == null) {
            return;
        }
        // An action that returned null still produces a report: a fresh TaskResult has success
        // false and message fail, so onFailure is called.
        if (this.result == null) {
            this.result = new TaskResult();
        }
        if (this.result.success) {
            listener.onSuccess(type, this.result);
        } else {
            listener.onFailure(type, this.result);
        }
    }

    /**
     * Below API 11, plain execute already ran tasks on a thread pool. From 11 on, execute runs
     * tasks one at a time, so the pool executor is named here to let several actions run in
     * parallel.
     */
    public void start(String... params) {
        if (Build.VERSION.SDK_INT < 11) {
            super.execute(params);
        } else {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // params arrive as the String[] given to start, so the cast holds for tasks launched that
        // way.
        return dispatchAction((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the UI thread, so listener callbacks may touch views.
        deliverResult((TaskResult) result);
    }
}
