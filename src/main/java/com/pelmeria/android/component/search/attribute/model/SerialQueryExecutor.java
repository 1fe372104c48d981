/*
 * Feeds attribute searches from a single shared FIFO queue to the resource manager. The
 * _isSearching flag lets only one search run. Its completion callback clears the flag and starts
 * the next queued search under the executor's lock, then hands the result to the caller's own
 * listener outside that lock. Callers get results in the order they queued their queries.
 */
package com.pelmeria.android.component.search.attribute.model;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.ResourceManager;
import com.pelmeria.android.ifxcore.search.attribute.AttributeSearchQuery;
import com.pelmeria.android.ifxcore.search.attribute.AttributeSearchResult;
import com.pelmeria.android.ifxcore.search.attribute.AttributeSearchResultListener;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Runs attribute searches one after another: a queued search is only started
 * once the previous one has finished.
 */
public class SerialQueryExecutor {
    private static SerialQueryExecutor _instance;

    private Queue<Task> _tasks;
    private boolean _isSearching;

    private SerialQueryExecutor() {
        _tasks = new LinkedList<>();
    }

    /**
     * Created on first use and shared by every caller afterwards.
     */
    public static SerialQueryExecutor getInstance() {
        if (_instance == null) {
            _instance = new SerialQueryExecutor();
        }
        return _instance;
    }

    /**
     * Queues the query, then starts it at once if no search is running; otherwise it waits for the
     * running one to finish.
     */
    public synchronized void executeAttributeSearch(AttributeSearchQuery query,
            AttributeSearchResultListener listener){
        Task task = new Task(query, listener);
        _tasks.add(task);
        doTasks();
    }

    private synchronized void doTasks() {
        // A running search leaves the queue untouched; its completion calls this method again. An
        // empty queue ends the chain until the next submission.
        if (!_isSearching) {
            final Task task = _tasks.poll();
            if (task != null) {
                _isSearching = true;
                ResourceManager rm = App.getInstance().getCoreService().getResourceManager();
                rm.attributeSearch(task.getQuery(), new AttributeSearchResultListener() {
                    @Override
                    public void attributeSearchFinished(AttributeSearchResult result) {
                        // The next search starts before the caller's listener runs, and the
                        // listener is called outside the lock, so its code does not hold the
                        // executor's monitor.
                        synchronized (SerialQueryExecutor.this) {
                            _isSearching = false;
                            doTasks();
                        }
                        task.getListener().attributeSearchFinished(result);
                    }
                });
            }
        }
    }

    private static class Task {
        private AttributeSearchQuery _query;
        private AttributeSearchResultListener _listener;

        private Task(AttributeSearchQuery query, AttributeSearchResultListener listener) {
            _query = query;
            _listener = listener;
        }

        public AttributeSearchQuery getQuery() {
            return _query;
        }

        public AttributeSearchResultListener getListener() {
            return _listener;
        }
    }
}
