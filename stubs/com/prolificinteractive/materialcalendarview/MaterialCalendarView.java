// Stand-in for the material calendar view: a View holding a month, range and selected day.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A plain View that draws a 7 by 6 grid of day numbers itself; the library's view is a ViewGroup
 * with a month title, weekday labels and arrows, none of which this stub draws.
 */
public class MaterialCalendarView extends View {
    public static final int SHOW_NONE = 0;
    public static final int SHOW_OTHER_MONTHS = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private OnDateSelectedListener listener;
    private CalendarDay minimumDate, maximumDate, selectedDate;
    private CalendarDay currentMonth = CalendarDay.from(Calendar.getInstance());
    private int showOtherDates;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A fixed minimum height in px, where the library measures its height from its tiles.
        setMinimumHeight(280);
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void setShowOtherDates(int showOtherDates) {
        // Stored but never read when drawing, so days of neighbouring months never show, unlike
        // the library with SHOW_OTHER_MONTHS.
        this.showOtherDates = showOtherDates;
        invalidate();
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        invalidate();
    }

    public void setSelectedDate(Date date) {
        setDateSelected(CalendarDay.from(date), true);
    }

    public void setSelectedDate(Calendar calendar) {
        setDateSelected(CalendarDay.from(calendar), true);
    }

    public void setDateSelected(Calendar calendar, boolean selected) {
        setDateSelected(CalendarDay.from(calendar), selected);
    }

    private void setDateSelected(CalendarDay day, boolean selected) {
        if (selected) {
            selectedDate = day;
        } else if (day.equals(selectedDate)) {
            selectedDate = null;
        }
        invalidate();
    }

    public CalendarDay getSelectedDate() {
        return selectedDate;
    }

    public void setCurrentDate(Date date) {
        currentMonth = CalendarDay.from(date);
        invalidate();
    }

    public State state() {
        return new State();
    }

    private boolean inRange(CalendarDay day) {
        return (minimumDate == null || !day.isBefore(minimumDate)) && (maximumDate == null || !maximumDate.isBefore(day));
    }

    /** A user's tap on a day: a day inside the range becomes the selection and is handed to the listener. */
    public void onDateClicked(CalendarDay day) {
        if (!inRange(day)) {
            return;
        }
        selectedDate = day;
        invalidate();
        if (listener != null) {
            listener.onDateSelected(this, day, true);
        }
    }

    private int firstCell() {
        Calendar first = new CalendarDay(currentMonth.getYear(), currentMonth.getMonth(), 1).getCalendar();
        return first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP || getWidth() == 0 || getHeight() == 0) {
            return isEnabled();
        }
        int column = (int) (event.getX() * 7 / getWidth());
        int row = (int) (event.getY() * 6 / getHeight());
        int dayOfMonth = row * 7 + column - firstCell() + 1;
        int daysInMonth = currentMonth.getCalendar().getActualMaximum(Calendar.DAY_OF_MONTH);
        if (dayOfMonth >= 1 && dayOfMonth <= daysInMonth) {
            onDateClicked(new CalendarDay(currentMonth.getYear(), currentMonth.getMonth(), dayOfMonth));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 7f, cellHeight = getHeight() / 6f;
        paint.setTextSize(Math.min(cellWidth, cellHeight) / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        int daysInMonth = currentMonth.getCalendar().getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int dayOfMonth = 1; dayOfMonth <= daysInMonth; dayOfMonth++) {
            CalendarDay day = new CalendarDay(currentMonth.getYear(), currentMonth.getMonth(), dayOfMonth);
            int cell = firstCell() + dayOfMonth - 1;
            float left = (cell % 7) * cellWidth, top = (cell / 7) * cellHeight;
            if (day.equals(selectedDate)) {
                DayViewFacade facade = new DayViewFacade();
                // Decorators are consulted only for the selected day and only their selection
                // drawable is used, whereas the library applies decorators to every day they
                // match.
                for (DayViewDecorator decorator : decorators) {
                    if (decorator.shouldDecorate(day)) {
                        decorator.decorate(facade);
                    }
                }
                if (facade.selectionDrawable != null) {
                    facade.selectionDrawable.setBounds((int) left, (int) top, (int) (left + cellWidth), (int) (top + cellHeight));
                    facade.selectionDrawable.draw(canvas);
                } else {
                    paint.setColor(Color.rgb(220, 99, 91));
                    canvas.drawCircle(left + cellWidth / 2, top + cellHeight / 2, Math.min(cellWidth, cellHeight) / 2, paint);
                }
            }
            paint.setColor(inRange(day) ? Color.BLACK : Color.LTGRAY);
            canvas.drawText(String.valueOf(dayOfMonth), left + cellWidth / 2, top + cellHeight * 2 / 3, paint);
        }
    }

    public class State {
        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    public class StateBuilder {
        private CalendarDay minimum = minimumDate, maximum = maximumDate;

        public StateBuilder setMinimumDate(Date date) {
            minimum = date == null ? null : CalendarDay.from(date);
            return this;
        }

        public StateBuilder setMaximumDate(Date date) {
            maximum = date == null ? null : CalendarDay.from(date);
            return this;
        }

        public void commit() {
            minimumDate = minimum;
            maximumDate = maximum;
            invalidate();
        }
    }
}
