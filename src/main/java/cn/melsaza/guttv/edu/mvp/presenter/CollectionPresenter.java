/*
 * Presents the member's favourites list. goAllCollection and goDelate forward paging and delete
 * requests to the model, then relay the result or a tagged error to the view. The other three
 * methods work on a list off the main thread: goMandatoryChecked marks every item checked or
 * unchecked, goDelechChecked drops the checked items, and goCheckedIds joins the checked product
 * codes with commas. Each hands its result back on the main thread. goDelate splits the same
 * comma-separated form that goCheckedIds produces in order to count deletions, and every
 * subscription is tied to the view through bindLifecycle().
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.MyCollectionData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.CollectionContract;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CollectionPresenter extends BasePresenter<CollectionContract.View, CollectionContract.Model> implements CollectionContract.Presenter {

    public CollectionPresenter(CollectionContract.View rootView, CollectionContract.Model model) {
        super(rootView, model);
    }

    /**
     * 获取收藏数据
     * @param pageLimit
     * @param pageNum
     * @param delayMillis
     */
    @Override
    public void goAllCollection(int pageLimit, int pageNum, long delayMillis) {
        // All three paging values go to the model unchanged. On success the view receives the
        // favourite list; on failure it receives the exception tagged with the collect-data name,
        // which lets its shared onError tell this request apart.
        mModel.requestFaovouriteInfoByMember(pageLimit,pageNum,delayMillis).as(bindLifecycle()).subscribe(new Observer<List<MyCollectionData.FavoriteListBean>>() {

            @Override
            public void onFail(ApiException e) {
                // 传递错误类型
                e.setErrorName(AppConstant.CENTER_REQUEST_COLLECTDATA);
                mRootView.onError(e);
            }

            @Override
            public void onSuccess(List<MyCollectionData.FavoriteListBean> favoriteListBeans) {
                mRootView.setAllCollection(favoriteListBeans);
            }
        });

    }

    /**
     * 删除收藏
     * @param productCodes
     */
    @Override
    public void goDelate(String productCodes) {
        mModel.requestDelete(productCodes).as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.CENTER_REQUEST_ADDORCANCELCOLLECT);
                mRootView.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                // The view is told how many items were removed, counted from the comma-separated
                // codes. For example, "A,B,C" gives 3, and "A,B," gives 2 because split drops
                // trailing empty strings. A null codes string is counted as 1.
                if (productCodes != null){
                    String[] str = productCodes.split(",");
                    mRootView.setDeleteCollection(str.length);
                } else {
                    mRootView.setDeleteCollection(1);
                }
            }
        });
    }

    /**
     * 必须选中逻辑
     * @param bean
     * @param ismandatory
     */
    @Override
    public void goMandatoryChecked(List<MyCollectionData.FavoriteListBean> bean, boolean ismandatory) {
        // On an io thread, sets every item's check flag to ismandatory and emits a new list
        // holding the same item objects in the same order. The items themselves are changed, so
        // the caller's list shows the new flags too. If the work throws, for example on a null
        // list, create routes the error so that the view gets updateData(null).
        Observable.create((ObservableOnSubscribe<List>) emitter -> {
            List allList = new ArrayList();
            for (int i = 0; i < bean.size(); i++) {
                MyCollectionData.FavoriteListBean favoriteListBean = bean.get(i);
                favoriteListBean.setCheck(ismandatory);
                allList.add(favoriteListBean);
            }
            emitter.onNext(allList);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(list -> {
                    mRootView.updateData(list);
                },throwable -> {
                    mRootView.updateData(null);
                });
    }

    /**
     * 删除选中逻辑
     * @param bean
     */
    @Override
    public void goDelechChecked(List<MyCollectionData.FavoriteListBean> bean) {
        // Removes checked items from the caller's own list through its iterator, which avoids
        // ConcurrentModificationException. It then emits that same list instance, so the view gets
        // the pruned original. Any throw, such as from a list whose iterator cannot remove, makes
        // the view get null instead.
        Observable.create((ObservableOnSubscribe<List<MyCollectionData.FavoriteListBean>>) emitter -> {
            Iterator<MyCollectionData.FavoriteListBean> iterator = bean.iterator();
            while (iterator.hasNext()){
                MyCollectionData.FavoriteListBean favoriteListBean = iterator.next();
                if(favoriteListBean.isCheck()){
                    iterator.remove();
                }
            }
            emitter.onNext(bean);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(list -> {
                    mRootView.updateDeleteData(list);
                },throwable -> {
                    mRootView.updateDeleteData(null);
                });
    }

    /**
     * 获取当前已选中的数据
     * @param bean
     */
    @Override
    public void goCheckedIds(List<MyCollectionData.FavoriteListBean> bean) {
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            StringBuffer sb = new StringBuffer();
            for (int i = 0;i < bean.size(); i++){
                MyCollectionData.FavoriteListBean favoriteListBean = bean.get(i);
                if (favoriteListBean.isCheck()){
                    sb.append(favoriteListBean.getProductCode());
                    sb.append(",");
                }
            }
            String productCodes = sb.toString();
            // Drops the trailing comma. With A and C checked, "A,C," becomes "A,C". With nothing
            // checked, the empty string is emitted as is, never null.
            if (!productCodes.equals("")){
                productCodes = productCodes.substring(0,productCodes.length() - 1);
            }
            emitter.onNext(productCodes);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(s -> {
                    mRootView.setCheckIds(s);
                }, throwable -> {
                    mRootView.setCheckIds(null);
                });
    }
}
