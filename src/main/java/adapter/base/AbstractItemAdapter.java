package adapter.base;

import android.content.Context;
import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.chad.library.adapter.base.util.AdapterUtilsKt;

/**
 * Define data adapter and how to display panels through layout resources and bound data
 */
public abstract class AbstractItemAdapter<T> {

  /**
   * Integer lists that are only created on first access
   */
  public final Lazy firstIntList;

  public final Lazy secondIntList;

  /**
   * Both lists use LazyThreadSafetyMode.NONE, so they have no locking and must only be touched
   * from one thread. Each list is created on first access.
   */
  public AbstractItemAdapter() {
    LazyThreadSafetyMode mode = LazyThreadSafetyMode.NONE;
    firstIntList = LazyKt.lazy(mode, ArrayListFactory.listFactoryA);
    secondIntList = LazyKt.lazy(mode, ArrayListFactory.listFactoryB);
  }

  /**
   * Implementations return how many items this adapter supplies.
   */
  public abstract int getItemCount();

  /**
   * Envelope the layout of the XML to the item view of the List
   *
   * @param parent the parent view group
   * @return a view holder wrapping the inflated item view
   */
  public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
    // viewType is ignored, so every view type inflates the same getLayoutId() layout.
    return new BaseViewHolder(AdapterUtilsKt.getItemView(parent, getLayoutId()));
  }

  /**
   * Hook called with a view holder and its position; does nothing by default
   *
   * @param viewHolder our container view
   * @param position   Element position in the list
   */
  public void bindViewHolder(BaseViewHolder viewHolder, int position) {
  }

  /**
   * layout resource id
   *
   * @return the int
   */
  public abstract int getLayoutId();

  /**
   * Subclasses fill the holder's views from item.
   */
  public abstract void convert(BaseViewHolder helper, T item);

  public void convertPayloads(BaseViewHolder helper, T item, List<?> payloads) {
  }

  public Context context;

  /**
   * Kotlin-style zero-argument factory. Mode 0 and mode 1 both return a new empty ArrayList, and
   * any other mode throws NullPointerException.
   */
  public static final class ArrayListFactory extends Lambda<ArrayList<Integer>> implements Function0<ArrayList<Integer>> {

    public static final ArrayListFactory listFactoryA = new ArrayListFactory(0);

    public static final ArrayListFactory listFactoryB = new ArrayListFactory(1);

    public final int mode;

    public ArrayListFactory(int mode) {
      // Passing 0 declares the lambda's arity as zero arguments.
      super(0);
      this.mode = mode;
    }

    @Override
    public final ArrayList<Integer> invoke() {
      int mode = this.mode;

      ArrayList list;
      switch (mode) {
      case 0:
        list = new ArrayList<Integer>();
        break;
      case 1:
        list = new ArrayList<Integer>();
        break;
      default:
        throw null;
      }

      return list;
    }
  }
}
