/*
 * Keeps every CountDownHelper it creates in a list so a screen can pause, resume or release them
 * together.
 */
package library.manager;

import com.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class CountDownManager {
    private List<CountDownHelper> helpers;

    public CountDownManager() {
        initHelpers();
    }
    private void initHelpers(){
        helpers = new ArrayList<>();
        Logger.logEvent("countdownHelpers","init");
    }

    /**
     * Returns null for an index past the end of the list.
     */
    public CountDownHelper getHelper(int index){
        Logger.logEvent("countdownHelpers",helpers.toString());

        if (index<= helpers.size()-1){
            return helpers.get(index);
        }else {
            return null;
        }
    }

    /**
     * The new helper's Handler is bound to the calling thread's Looper, so this must run on a
     * thread that has one.
     */
    public CountDownHelper createHelper(CountDownHelper.CountDownListener listener){
        CountDownHelper helper = new CountDownHelper(listener);
        helpers.add(helper);
        return helper;
    }

    public void destroy(){
        for (int i =0;i< helpers.size();i++){
            helpers.get(i).release();
        }
        Logger.logEvent("countdownHelpers","ondestroy");
        helpers=null;
    }
    public void pauseAll(){
        for (int i =0;i< helpers.size();i++){
            helpers.get(i).pause();
        }
    }

    public void resumeAll(){
        for (int i =0;i< helpers.size();i++){
            helpers.get(i).resume();
        }
    }

    /**
     * Releasing stops each worker; clearing keeps the list usable for new helpers, whereas
     * destroy() drops the list itself.
     */
    public void releaseAll(){
        for (int i =0;i< helpers.size();i++){
            helpers.get(i).release();
        }
        helpers.clear();
    }
}
