package cn.ixmevan.kf.util;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.ixmevan.kf.Interface.EmoticonClickListener;
import cn.ixmevan.kf.Interface.PageViewInstantiateListener;
import cn.ixmevan.kf.entity.Constants;
import cn.ixmevan.kf.entity.EmojiBean;
import cn.ixmevan.kf.entity.EmoticonEntity;
import cn.ixmevan.kf.entity.PageEntity;
import cn.ixmevan.kf.view.EmoticonsEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情键盘工具: 输入框中表情代码的标记、表情面板的分页适配器、删除键
 */
public class SimpleCommonUtils {

    /** 每页表情数, 加上删除键为3行7列 */
    private static final int PAGE_SIZE = 20;
    private static final int COLUMNS = 7;
    /** 自定义表情代码, 如 {53b#5#} */
    private static final Pattern XHS_PATTERN = Pattern.compile("\\{53b#\\d+#\\}");
    private static final int EMOTICON_BG = 0x33FF9800;
    private static final int[] EMOJI_CODES = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60D, 0x1F60E, 0x1F618, 0x1F61C, 0x1F622, 0x1F62D, 0x1F631, 0x1F44D, 0x1F44F, 0x1F64F
    };

    /**
     * 输入框中的自定义表情代码以底色标出
     */
    public static void initEmoticonsEditText(EmoticonsEditText etContent) {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (BackgroundColorSpan span : s.getSpans(0, s.length(), BackgroundColorSpan.class)) {
                    s.removeSpan(span);
                }
                Matcher matcher = XHS_PATTERN.matcher(s);
                while (matcher.find()) {
                    if (DefXhsEmoticons.sXhsEmoticonHashMap.containsKey(matcher.group())) {
                        s.setSpan(new BackgroundColorSpan(EMOTICON_BG), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        });
    }

    /**
     * 表情面板的分页适配器: Emoji 与自定义表情, 每页末尾一个删除键
     */
    public static PagerAdapter getCommonAdapter(Context context, final EmoticonClickListener listener) {
        List<Object> items = new ArrayList<>();
        for (int code : EMOJI_CODES) {
            items.add(new EmojiBean(new String(Character.toChars(code))));
        }
        for (String item : DefXhsEmoticons.xhsEmoticonArray) {
            String[] parts = item.split(",");
            items.add(new EmoticonEntity(parts[0], parts[1]));
        }
        final List<PageEntity> pages = new ArrayList<>();
        for (int start = 0; start < items.size(); start += PAGE_SIZE) {
            final List<Object> pageItems = items.subList(start, Math.min(start + PAGE_SIZE, items.size()));
            PageEntity page = new PageEntity();
            page.setIPageViewInstantiateItem(new PageViewInstantiateListener<PageEntity>() {
                @Override
                public View instantiateItem(ViewGroup container, int position, PageEntity pageEntity) {
                    if (pageEntity.getRootView() == null) {
                        pageEntity.setRootView(createPageView(container.getContext(), pageItems, listener));
                    }
                    return pageEntity.getRootView();
                }
            });
            pages.add(page);
        }
        return new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PageEntity page = pages.get(position);
                View view = page.instantiateItem(container, position, page);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
    }

    private static View createPageView(final Context context, final List<Object> pageItems, final EmoticonClickListener listener) {
        GridView gridView = new GridView(context);
        gridView.setNumColumns(COLUMNS);
        gridView.setGravity(Gravity.CENTER);
        final int cellHeight = DensityUtil.dp2px(context, 48);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return pageItems.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position < pageItems.size() ? pageItems.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
                textView.setGravity(Gravity.CENTER);
                Object item = getItem(position);
                if (item instanceof EmojiBean) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    textView.setText(((EmojiBean) item).emoji);
                } else if (item instanceof EmoticonEntity) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    textView.setText(((EmoticonEntity) item).getIconUri().replace(".png", ""));
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    textView.setText("⌫");
                }
                return textView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item == null) {
                    listener.onEmoticonClick(null, Constants.EMOTICON_CLICK_TEXT, true);
                } else {
                    listener.onEmoticonClick(item, Constants.EMOTICON_CLICK_TEXT, false);
                }
            }
        });
        return gridView;
    }

    /**
     * 删除光标前的一个字符; 光标前是完整的自定义表情代码时整个删除
     */
    public static void delClick(EmoticonsEditText editText) {
        int end = editText.getSelectionStart();
        if (end <= 0) {
            return;
        }
        Editable text = editText.getText();
        int start = end - Character.charCount(Character.codePointBefore(text, end));
        Matcher matcher = XHS_PATTERN.matcher(text.subSequence(0, end));
        while (matcher.find()) {
            if (matcher.end() == end) {
                start = matcher.start();
            }
        }
        text.delete(start, end);
    }
}
