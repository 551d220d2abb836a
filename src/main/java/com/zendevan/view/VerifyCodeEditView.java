/*
 * Digit-entry view that draws up to codeLength typed digits, centered over a row of underlines,
 * and takes input from the soft keyboard without being an EditText. init reads sizes and colors
 * from resources, builds the paints and makes the view focusable, so a tap can open the numeric
 * keyboard through onCreateInputConnection. Key-up events append or delete digits and redraw.
 * onMeasure fixes the spacing and the y positions that onDraw then uses for the lines and the
 * text. Filling the last cell hides the keyboard and reports the code to OnInputListener.
 */
package com.zendevan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.zendevan.R;

public class VerifyCodeEditView extends View {
    /**
     * Fixed at 6, since no setter changes it; it drives the number of lines, the spacing and the
     * point at which input is complete.
     */
    private int codeLength = 6;
    private float codeWidth = 120;
    private float textSize = 60;
    private int textColor = Color.BLACK;
    private int lineColor = Color.BLACK;
    private float lineWidth = 3;
    /**
     * The gap between cells, computed in onMeasure from the spare width; it stays 0 until the
     * first measure.
     */
    private float codeSpacing = 0;

    private float lineY; // 横线y坐标
    private Paint linePaint = null; // 横线画笔

    private float baseY; // 文字baseline
    private TextPaint textPaint = null;
    private Paint.FontMetrics fontMetrics; // 文字度量

    private InputMethodManager inputMethodManager; // 输入法管理器

    /**
     * The single buffer for the entered digits. getText and the completion callback hand out this
     * same object, so its content changes with later keys and with clear().
     */
    private StringBuilder code = new StringBuilder(); // 校验码

    private OnInputListener onInputListener; // 输入事件监听

    public VerifyCodeEditView(Context context) {
        super(context);
        init(context);
    }

    private void drawCodes(Canvas canvas) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        for (int i = 0; i < code.length(); i++) {
            // Cell i starts at paddingLeft + i*(codeWidth+codeSpacing), and adding half a cell
            // centers the glyph because textPaint uses CENTER alignment. With codeWidth 120 and
            // spacing 36, digit 2 lands at 2*156 + 60 = 372 past the padding.
            float x = getPaddingLeft() + i * (codeWidth + codeSpacing) + codeWidth / 2;
            canvas.drawText(code, i, i + 1, x, baseY, textPaint);
        }
    }

    /**
     * 获取输入的验证码
     *
     * @return
     */
    public CharSequence getText() {
        return code;
    }

    /**
     * 返回一个到视图的输入连接
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // 当onCheckIsTextEditor为false时，软键盘无法输入
        // 重写该方法，返回一个到该视图的输入连接，此处为数字。
        if (outAttrs != null) {
            // Asks the keyboard for numeric input; onKeyUp still ignores every key except digits
            // and delete.
            outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        }
        return new BaseInputConnection(this, false) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                // Adds FLAG_KEEP_TOUCH_MODE to each key event from the keyboard, so the view stays
                // in touch mode instead of switching to key navigation.
                return super.sendKeyEvent(KeyEvent.changeFlags(event, event.getFlags()
                        | KeyEvent.FLAG_KEEP_TOUCH_MODE));
            }

        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The lines are drawn before the digits, so the text sits on top where they overlap.
        drawLines(canvas);
        drawCodes(canvas);
    }

    /**
     * 重写这个方法，监听KeyUp事件
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 删除键
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Delete on an empty code is ignored.
            if (code.length() > 0) {
                code.deleteCharAt(code.length() - 1);
                invalidate();
            }
        }
        // 数字键0-9
        else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            int number = keyCode - KeyEvent.KEYCODE_0;
            // Digits past codeLength are dropped, so the completion branch below fires only on the
            // key that fills the last cell; deleting a digit and typing again fires it once more.
            if (code.length() < codeLength) {
                code.append(number);
                invalidate();

                // 监听校验码输入完成事件
                if (onInputListener != null && code.length() == codeLength) {
                    // The keyboard is hidden before the callback, and only when it is currently
                    // active for this view.
                    if (null != inputMethodManager && inputMethodManager.isActive(this)) {
                        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
                    }
                    onInputListener.onInputComplete(code);
                }
            }
        }

        // super.onKeyUp runs for every key, handled or not, and its result is returned.
        return super.onKeyUp(keyCode, event);
    }


    /**
     * 测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        if (null != fontMetrics) {
            // The height is the full font extent from top to bottom, so a wrap_content height fits
            // the glyphs; the underline is drawn inside that same height.
            height = (int) (fontMetrics.bottom - fontMetrics.top);
        }
        // The width comes from the parent's spec; without a size there, it falls back to the
        // suggested minimum width.
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));

        if (codeLength > 1) {
            float totalSpacing = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - codeWidth
                    * codeLength;
            // Splits the spare width among the codeLength-1 gaps: a width of 900, no padding,
            // codeWidth 120 and 6 cells give (900-720)/5 = 36. A width below 720 makes the spacing
            // negative, and the cells overlap.
            codeSpacing = totalSpacing / (codeLength - 1);
        }

        // Moving up half the stroke width from the bottom keeps the whole underline inside the
        // view.
        lineY = getMeasuredHeight() - lineWidth / 2.0f;
        // ascent is negative, so this puts the baseline below the middle by half the ascent:
        // height 80 and ascent -56 give 40 + 28 = 68, which roughly centers the digits vertically.
        baseY = getMeasuredHeight() / 2.0f - (fontMetrics == null ? 0 : fontMetrics.ascent / 2.0f);
    }

    /**
     * 设置监听器
     * @param onInputListener
     */
    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    private void init(Context context) {
        // Without a context the field defaults stay, and the paints and keyboard manager remain
        // null.
        if (context == null) {
            return;
        }
        // getDimensionPixelOffset truncates to whole pixels; these resource values replace the
        // field defaults.
        codeWidth = getResources().getDimensionPixelOffset(R.dimen.uc_verify_code_width);
        textSize = getResources().getDimensionPixelOffset(R.dimen.uc_verify_code_textSize);
        textColor = getResources().getColor(R.color.uc_verify_code_textColor);
        lineColor = getResources().getColor(R.color.uc_verify_line_color);
        lineWidth = getResources().getDimensionPixelOffset(R.dimen.uc_verify_line_width);

        // 初始化横线的画笔
        linePaint = new Paint();
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(lineColor);

        textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        // The metrics are taken after the text size is set, so onMeasure's height and baseline
        // match the drawn digits.
        fontMetrics = textPaint.getFontMetrics();

        setFocusable(true);
        // Being focusable in touch mode lets a tap give the view focus, so the keyboard has a
        // target.
        setFocusableInTouchMode(true);

        // 获取输入法管理器
        inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 设置点击事件，弹出软键盘
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出软键盘
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(VerifyCodeEditView.this, 0);
                }
            }
        });
    }

    /**
     * 输入完成回调
     */
    public interface OnInputListener {
        void onInputComplete(CharSequence code);
    }

    public VerifyCodeEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    public VerifyCodeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void drawLines(Canvas canvas) {
        // All codeLength underlines are drawn, however many digits have been typed.
        for (int i = 0; i < codeLength; i++) {
            float startX = getPaddingLeft() + i * (codeWidth + codeSpacing);
            float endX = startX + codeWidth;
            canvas.drawLine(startX, lineY, endX, lineY, linePaint);
        }
    }

    public void clear() {
        // Empties the code and redraws without notifying the listener.
        code.delete(0, code.length());
        invalidate();
    }
}
