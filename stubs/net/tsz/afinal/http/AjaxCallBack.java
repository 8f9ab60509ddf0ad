/*
 * Stand-in for the afinal library's HTTP callback (net.tsz.afinal), which no registry serves.
 * Only the members this project calls; DHUtils does the HTTP itself with the JDK.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onSuccess(T t){
    }

    public void onFailure(Throwable t,int errorNo,String strMsg){
    }
}
