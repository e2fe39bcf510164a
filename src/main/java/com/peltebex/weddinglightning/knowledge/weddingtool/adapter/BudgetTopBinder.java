/*
 * Draws the summary header of the budget screen: a donut chart with one slice per budget group,
 * plus the overall total. Binding walks item.sum_list twice, first summing every item price into
 * the total and then summing each group for its slice value and legend label. Chart styling, the
 * legend layout and the entry animation are applied once when the holder is built, while each bind
 * only replaces the data and redraws. The restart icon forwards taps to the RestartListener.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.MPPointF;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.weddingtool.bean.BudgetDetailBean;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

public class BudgetTopBinder extends ItemViewBinder<BudgetDetailBean.BudgetDataBean, BudgetTopBinder.BudgetTopHolder> {

    /**
     * Receives restart taps. When it is null, the button does nothing.
     */
    public RestartListener listener;

    @NonNull
    @Override
    protected BudgetTopHolder onCreateViewHolder(@NonNull LayoutInflater inflater
            , @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_budget_top, parent, false);
        BudgetTopHolder holder = new BudgetTopHolder(root);
        return holder;
    }

    public void setListener(RestartListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull BudgetTopHolder holder, @NonNull BudgetDetailBean.BudgetDataBean item) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<BudgetDetailBean.BudgetData> list = item.sum_list;

        // Total across every item of every group. It divides the group sums below and fills the
        // total text view.
        int totalPrice = 0;
        for (int i = 0; i < list.size(); i++) {
            BudgetDetailBean.BudgetData budgetData = list.get(i);
            for (int j = 0; j < budgetData.list.size(); j++) {
                totalPrice += budgetData.list.get(j).price;
            }
        }

        // Each slice's label carries the group title, its integer share and its amount. For
        // example, groups summing to 3000 and 4000 give a total of 7000, so the first label ends
        // in "42%  ¥3000" because 300000 / 7000 truncates to 42. Shares can therefore sum to less
        // than 100. A zero total shows 0% instead of dividing by zero.
        for (int i = 0; i < list.size(); i++) {
            BudgetDetailBean.BudgetData budgetData = list.get(i);
            int price = 0;
            for (int j = 0; j < budgetData.list.size(); j++) {
                price += budgetData.list.get(j).price;
            }
            entries.add(new PieEntry(price, budgetData.title + (totalPrice == 0 ? 0 : price * 100 / totalPrice) + "%  ¥" + price));

        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);
        // MPAndroidChart cycles through this list, so a fourth group reuses the first colour.
        ArrayList<Integer> colors = new ArrayList<>();

        colors.add(Color.parseColor("#FF5854"));
        colors.add(Color.parseColor("#4E95FF"));
        colors.add(Color.parseColor("#FFC23E"));

        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        // Value text is turned off here and entry labels are turned off in setupChart, so the
        // labels appear only in the legend.
        data.setDrawValues(false);

        holder.chart.setData(data);
        // Clears any slice highlighted from earlier data before the redraw.
        holder.chart.highlightValues(null);
        holder.chart.invalidate();

        holder.totalPrice.setText(String.valueOf(totalPrice));
        holder.restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRestart();
                }
            }
        });
    }

    static class BudgetTopHolder extends RecyclerView.ViewHolder {

        private final PieChart chart;
        private final TextView totalPrice;
        private final ImageView restartButton;

        BudgetTopHolder(View itemView) {
            super(itemView);
            totalPrice = itemView.findViewById(R.id.tv_price);
            chart = itemView.findViewById(R.id.wedding_chart);
            restartButton = itemView.findViewById(R.id.iv_restart);
            // Runs once per holder, so the 1400 ms Y animation starts when the holder is created,
            // not on every bind.
            setupChart();
        }

        private void setupChart() {

            chart.setUsePercentValues(true);
            chart.getDescription().setEnabled(false);
            chart.setUsePercentValues(true);
            chart.getDescription().setEnabled(false);
            chart.setExtraOffsets(10, 10, 10, 10);
            chart.setDragDecelerationFrictionCoef(0.95f);

            chart.setCenterText("预算占比"); // center text
            chart.setCenterTextSize(12f);
            chart.setCenterTextColor(Color.parseColor("#95949D"));

            //饼图中部颜色
            chart.setDrawHoleEnabled(true);
            chart.setHoleColor(Color.WHITE);

            //透明区域颜色
            chart.setTransparentCircleColor(Color.WHITE);
            //孔的半径  0-100
            chart.setHoleRadius(58f);
            chart.setDrawCenterText(true);

            // An angle of 180 degrees puts the start of the first slice on the left side instead
            // of the default right.
            chart.setRotationAngle(180);
            // enable rotation of the chart by touch
            chart.setRotationEnabled(true);
            chart.setHighlightPerTapEnabled(true);

            chart.animateY(1400, Easing.EaseInOutQuad);
            Legend l = chart.getLegend();
            // The legend sits vertically on the right, outside the pie, with 15 units between
            // entries. Since entry labels are off, this list is where each slice's title, share
            // and amount are read.
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER); //垂直
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);// 水平
            l.setOrientation(Legend.LegendOrientation.VERTICAL); //水平排列｜垂直
            l.setDrawInside(false);
            l.setFormToTextSpace(10f);
            l.setYEntrySpace(15f);
            l.setXOffset(30f);
            l.setTextSize(12f);
            l.setTextColor(Color.parseColor("#68676C"));

            // entry label styling
            chart.setDrawEntryLabels(false);
        }


    }

    public interface RestartListener {
        void onRestart();
    }

}
