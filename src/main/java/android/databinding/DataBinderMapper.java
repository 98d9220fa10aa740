/*
 * Resolves which binding class handles a given layout and which variable name a local id stands
 * for. getDataBinder switches on a layout resource id and passes the view to the matching class's
 * static bind, which checks the root tag itself. getLayoutId maps a root tag string back to its
 * layout id, and convertBrIdToString looks names up in a table ordered like the BR constants. Each
 * of the nine layout prefixes has two layouts: an *_item_list one bound by the plain class and a
 * *_list_content one bound by the class with ItemWord in its name. That gives eighteen cases in
 * each switch.
 */
package android.databinding;

import android.view.View;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 19;
  public DataBinderMapper() {
  }
  /**
   * Returns the binding for a single-root layout, or null when layoutId has no case, so callers
   * must handle null. The chosen bind call can still throw: for example bingzheng_list_content
   * goes to BingZhengItemWordBinding.bind, which throws a RuntimeException unless the view's tag
   * is exactly "layout/bingzheng_list_content_0".
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // The case labels are R.layout fields used as constant expressions, which a Java switch
    // requires; a layout with no case here falls through to the null below.
    switch(layoutId) {
                case com.example.nrd90m.turing.R.layout.bingzheng_item_list: {
          return com.example.nrd90m.turing.BingZhengBinding.bind(view, bindingComponent);
        }
        case com.example.nrd90m.turing.R.layout.bingzheng_list_content: {
          return com.example.nrd90m.turing.BingZhengItemWordBinding.bind(view, bindingComponent);
        }
        case com.example.nrd90m.turing.R.layout.gongfa_item_list: {
          return com.example.nrd90m.turing.GongFaBinding.bind(view, bindingComponent);
        }
        case com.example.nrd90m.turing.R.layout.gongfa_list_content: {
          return com.example.nrd90m.turing.GongFaItemWordBinding.bind(view, bindingComponent);
        }
        case com.example.nrd90m.turing.R.layout.liliao_item_list: {
          return com.example.nrd90m.turing.LiLiaoBinding.bind(view, bindingComponent);
        }
        case com.example.nrd90m.turing.R.layout.liliao_list_content: {
          return com.example.nrd90m.turing.LiLiaoItemWordBinding.bind(view, bindingComponent);
        }
        case com.example.nrd90m.turing.R.layout.shipin_item_list: {
          return com.example.nrd90m.turing.ShiPinBinding.bind(view, bindingComponent);
        }
        case com.example.nrd90m.turing.R.layout.shipin_list_content: {
          return com.example.nrd90m.turing.ShiPinItemWordBinding.bind(view, bindingComponent);
        }
        case com.example.nrd90m.turing.R.layout.tizhi_item_list: {
          return com.example.nrd90m.turing.TiZhiBinding.bind(view, bindingComponent);
        }
        case com.example.nrd90m.turing.R.layout.tizhi_list_content: {
          return com.example.nrd90m.turing.TiZhiItemWordBinding.bind(view, bindingComponent);
        }
        case com.example.nrd90m.turing.R.layout.xuanyong_item_list: {
          return com.example.nrd90m.turing.XuanYongBinding.bind(view, bindingComponent);
        }
        case com.example.nrd90m.turing.R.layout.xuanyong_list_content: {
          return com.example.nrd90m.turing.XuanYongItemWordBinding.bind(view, bindingComponent);
        }
        case com.example.nrd90m.turing.R.layout.xuewei_item_list: {
          return com.example.nrd90m.turing.XueWeiBinding.bind(view, bindingComponent);
        }
        case com.example.nrd90m.turing.R.layout.xuewei_list_content: {
          return com.example.nrd90m.turing.XueWeiItemWordBinding.bind(view, bindingComponent);
        }
        case com.example.nrd90m.turing.R.layout.zhishi_item_list: {
          return com.example.nrd90m.turing.ZhiShiBinding.bind(view, bindingComponent);
        }
        case com.example.nrd90m.turing.R.layout.zhishi_list_content: {
          return com.example.nrd90m.turing.ZhiShiItemWordBinding.bind(view, bindingComponent);
        }
        case com.example.nrd90m.turing.R.layout.zhongyao_item_list: {
          return com.example.nrd90m.turing.ZhongYaoBinding.bind(view, bindingComponent);
        }
        case com.example.nrd90m.turing.R.layout.zhongyao_list_content: {
          return com.example.nrd90m.turing.ZhongYaoItemWordBinding.bind(view, bindingComponent);
        }
    }
    return null;
  }
  /**
   * Overload for layouts with several root views; none of these layouts takes that path, so every
   * id yields null.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    return null;
  }
  /**
   * Maps a root tag of the form "layout/<name>_0" to its layout id, returning 0 for a null tag or
   * for any tag not listed.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The hash only narrows the search. Each case still compares the full string, because
    // different strings can share a hash; a hash hit with a different string breaks out and
    // reaches the final return of 0.
    final int code = tag.hashCode();
    switch(code) {
          case -2113548313: {
        if(tag.equals("layout/gongfa_list_content_0")) {
          return com.example.nrd90m.turing.R.layout.gongfa_list_content;
        }
        break;
      }
          case -1953955001: {
        if(tag.equals("layout/bingzheng_item_list_0")) {
          return com.example.nrd90m.turing.R.layout.bingzheng_item_list;
        }
        break;
      }
          case -1924022892: {
        if(tag.equals("layout/xuewei_item_list_0")) {
          return com.example.nrd90m.turing.R.layout.xuewei_item_list;
        }
        break;
      }
          case -1879120176: {
        if(tag.equals("layout/xuewei_list_content_0")) {
          return com.example.nrd90m.turing.R.layout.xuewei_list_content;
        }
        break;
      }
          case -1798014034: {
        if(tag.equals("layout/zhongyao_item_list_0")) {
          return com.example.nrd90m.turing.R.layout.zhongyao_item_list;
        }
        break;
      }
          case -1750648202: {
        if(tag.equals("layout/zhongyao_list_content_0")) {
          return com.example.nrd90m.turing.R.layout.zhongyao_list_content;
        }
        break;
      }
          case -1035442406: {
        if(tag.equals("layout/zhishi_item_list_0")) {
          return com.example.nrd90m.turing.R.layout.zhishi_item_list;
        }
        break;
      }
          case -809666179: {
        if(tag.equals("layout/tizhi_item_list_0")) {
          return com.example.nrd90m.turing.R.layout.tizhi_item_list;
        }
        break;
      }
          case -719854534: {
        if(tag.equals("layout/xuanyong_item_list_0")) {
          return com.example.nrd90m.turing.R.layout.xuanyong_item_list;
        }
        break;
      }
          case -551748055: {
        if(tag.equals("layout/liliao_item_list_0")) {
          return com.example.nrd90m.turing.R.layout.liliao_item_list;
        }
        break;
      }
          case -551165022: {
        if(tag.equals("layout/shipin_item_list_0")) {
          return com.example.nrd90m.turing.R.layout.shipin_item_list;
        }
        break;
      }
          case -233381827: {
        if(tag.equals("layout/bingzheng_list_content_0")) {
          return com.example.nrd90m.turing.R.layout.bingzheng_list_content;
        }
        break;
      }
          case -66423190: {
        if(tag.equals("layout/xuanyong_list_content_0")) {
          return com.example.nrd90m.turing.R.layout.xuanyong_list_content;
        }
        break;
      }
          case -61306998: {
        if(tag.equals("layout/zhishi_list_content_0")) {
          return com.example.nrd90m.turing.R.layout.zhishi_list_content;
        }
        break;
      }
          case 61825563: {
        if(tag.equals("layout/liliao_list_content_0")) {
          return com.example.nrd90m.turing.R.layout.liliao_list_content;
        }
        break;
      }
          case 119486023: {
        if(tag.equals("layout/tizhi_list_content_0")) {
          return com.example.nrd90m.turing.R.layout.tizhi_list_content;
        }
        break;
      }
          case 251092482: {
        if(tag.equals("layout/shipin_list_content_0")) {
          return com.example.nrd90m.turing.R.layout.shipin_list_content;
        }
        break;
      }
          case 1507214301: {
        if(tag.equals("layout/gongfa_item_list_0")) {
          return com.example.nrd90m.turing.R.layout.gongfa_item_list;
        }
        break;
      }
    }
    // Zero is the not-found result, the same value the null-tag branch returns.
    return 0;
  }
  /**
   * Reverses the BR numbering: 1 gives "listener" and 2 gives "model". A negative id, or one of 3
   * or more, gives null instead of an ArrayIndexOutOfBoundsException.
   */
  String convertBrIdToString(int localId) {
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
      return InnerBrLookup.sKeys[localId];
    }
    return null;
  }
    /**
     * Holding the table in a nested class means the array is built when that class is first used,
     * not when DataBinderMapper loads.
     */
    private static class InnerBrLookup {
    /**
     * The order must match BR: index 0 is "_all", 1 is "listener" and 2 is "model". A new variable
     * has to be appended here at the same index it gets in BR.
     */
    static String[] sKeys = new String[]{
        "_all"
            ,"listener"
            ,"model"
        };
  }
}
