/*
 * Material bottom-sheet base that inflates a subclass layout, picks one of two sheet themes and
 * then runs the subclass's setup hooks. Subclasses supply the layout id, an optional view-model
 * class and three init hooks. onViewCreated first sets up the view model, then calls the hooks in
 * the fixed order view, data, listeners. onDestroyView hands off to clearResources for subclass
 * cleanup.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.raldeza.ballsaintscore.R;

/**
 * bottomSheetDialog的基类，参考BaseDialogFragment
 */
@SuppressWarnings({"unchecked"})
public abstract class BaseBottomSheetFragment<VM extends AndroidViewModel> extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    abstract public int getLayoutId();//获取当前XML文件

    abstract public void initView(); //初始化view

    abstract public void initData(); //处理数据

    abstract public void initListener(); //事件监听等

    /**
     * 是否设置透明主题
     */
    public boolean isTransparentTheme() {
        return false;
    }

    public abstract Class<VM> getViewModelClass();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only affects the dialog if it runs before the dialog is created, which is why
        // the theme choice from isTransparentTheme is made in onCreate.
        int theme = isTransparentTheme() ? R.style.transparentBottomSheetDialogTheme : R.style.bottomSheetDialogTheme;
        setStyle(STYLE_NORMAL, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A zero id means the subclass gave no layout, so it fails here with a message naming the
        // subclass instead of failing inside the inflater.
        if (getLayoutId() == 0) {
            throw new NullPointerException(getClass().getSimpleName() + "   getLayoutId()方法还没有设置View");
        }
        return inflater.inflate(getLayoutId(), container, false);
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearResources();
    }

    public void clearResources() {

    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //判断有没有需要初始化的viewModel
        if (getViewModelClass() != null) {
            new ViewModelProvider(this).get(getViewModelClass());
        }
        initView();//初始化控件
        initData();//处理数据

        initListener();//初始化监听
    }

}
