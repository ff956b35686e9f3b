/*
 * Shows a week-by-week pregnancy guide for weeks 1 to 41, with either a picture or four lines of
 * text for the current week. onCreate fills four parallel string arrays, inflates a second layout
 * that stays detached, then shows week 1 as a picture. The picture and text buttons set `tab` and
 * redraw the shared container. The previous and next buttons move `index` within bounds and redraw
 * whichever tab is active. initData must run before showInfo reads the arrays, and `imageView`
 * must exist before showImage runs.
 */
package com.alsavex.pb.tools;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavex.pb.R;

public class ZhidaoActivity extends Activity implements View.OnClickListener {
    private ImageButton pic, tips, pre, next;
    private TextView tv1, tv2, tv3, tv4,infoTextViewTimer;
    private LinearLayout linearLayout;

    private ImageView imageView;
    private View convertView;
    private LayoutInflater mInflater;
    /**
     * Current week, kept between 1 and 41 by the bounds checks in onClick; it starts at 1 so the
     * first screen is week 1.
     */
    private int index = 1;
    /**
     * Active tab: 1 shows the picture and 2 shows the text; paging redraws whichever one is
     * selected.
     */
    private int tab = 1;

    /**
     * Four parallel arrays indexed by week number; 42 slots so index 41 fits, and slot 0 is never
     * assigned and stays null.
     */
    public String[] data_1 = new String[42];
    public String[] data_2 = new String[42];
    public String[] data_3 = new String[42];
    public String[] data_4 = new String[42];

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.zhidao);

        pic = (ImageButton)findViewById(R.id.zhidao_pic);
        tips = (ImageButton)findViewById(R.id.zhidao_tips);
        pre = (ImageButton)findViewById(R.id.zhidao_pre);
        next = (ImageButton)findViewById(R.id.zhidao_next);

        pic.setBackgroundResource(R.drawable.zhidao_pic);
        // Alpha 0 hides the arrow buttons' backgrounds so only their images show; the left arrow
        // starts grey because week 1 has no previous page.
        pre.getBackground().setAlpha(0);
        next.getBackground().setAlpha(0);
        pre.setImageResource(R.drawable.left_grey);
        linearLayout = (LinearLayout) findViewById(R.id.contentViewLayout);

        mInflater = LayoutInflater.from(this);
        // Inflated with no parent, so this layout is not on screen until showInfo adds it to the
        // container.
        convertView = mInflater.inflate(R.layout.zhidao_result2, null);

        // Must come before showImage or showInfo, because showInfo reads the arrays this fills.
        initData();

        // These text views live in the detached layout, so they are looked up on convertView
        // rather than on the activity.
        tv1 = (TextView)convertView.findViewById(R.id.zhidao_tv_1);
        tv2 = (TextView)convertView.findViewById(R.id.zhidao_tv_2);
        tv3 = (TextView)convertView.findViewById(R.id.zhidao_tv_3);
        tv4 = (TextView)convertView.findViewById(R.id.zhidao_tv_4);
        infoTextViewTimer = (TextView) findViewById(R.id.info_textView_timer);
        // One ImageView is reused for every week; showImage only swaps its drawable.
        imageView = new ImageView(this);
        //add listener
        pic.setOnClickListener(this);
        tips.setOnClickListener(this);
        pre.setOnClickListener(this);
        next.setOnClickListener(this);

        //显示数据
        showTimer();
        showImage();
    }

    @Override
    public void onClick(View v) {
        // Tab clicks swap both tab backgrounds so the selected tab shows its own drawable and the
        // other shows the alternate one.
        switch (v.getId()) {
            case R.id.zhidao_pic:
                tab = 1;
                showImage();
                pic.setBackgroundResource(R.drawable.zhidao_pic);
                tips.setBackgroundResource(R.drawable.zhidao_tips01);
                break;
            case R.id.zhidao_tips:
                tab = 2;
                showInfo();
                pic.setBackgroundResource(R.drawable.zhidao_pic01);
                tips.setBackgroundResource(R.drawable.zhidao_tips);
                break;

            case R.id.zhidao_pre://前一页
                // The pressed-arrow image is set before the bounds check, so even a click at week
                // 1 changes the arrow images.
                pre.setImageResource(R.drawable.leftdown);
                next.setImageResource(R.drawable.right);
                // At week 1 nothing moves; the arrow turns grey again and the content is left as
                // it is.
                if(index == 1)
                {
                    pre.setImageResource(R.drawable.left_grey);
                    break;
                }
                index--;
                showTimer();
                if(tab == 1)
                    showImage();
                else
                    showInfo();
                // Re-checked after the step, so moving from week 2 to week 1 greys the arrow right
                // away, not on the next click.
                if(index==1)
                    pre.setImageResource(R.drawable.left_grey);
                break;
            case R.id.zhidao_next://后一页
                next.setImageResource(R.drawable.rightdown);
                pre.setImageResource(R.drawable.left);
                // Upper bound is 41, the last slot the arrays and drawables are built for.
                if(index == 41)
                {
                    next.setImageResource(R.drawable.right_grey);
                    break;
                }
                index++;
                showTimer();
                if(tab==1)
                    showImage();
                else
                    showInfo();
                // Moving from week 40 to 41 greys the right arrow at once, mirroring the check on
                // the left arrow.
                if(index==41)
                    next.setImageResource(R.drawable.right_grey);
                break;

            default:
                break;
        }
    }

    //显示图片
    private void showImage()
    {
        // The drawable is found by name, for example week 5 gives "zhidao_5"; getIdentifier
        // returns 0 when no drawable has that name.
        String res = "zhidao_" + index;
        int resId = getResources().getIdentifier(res, "drawable",
                getPackageName()); // 第一个参数为图片名,第二个参数为图片所在的文件夹,第三个参数为包名;
        imageView.setImageResource(resId);
        // The container is cleared first because a view can have only one parent; adding imageView
        // while it is still attached would throw, and clearing also removes the text layout if it
        // was showing.
        linearLayout.removeAllViews();
        linearLayout.addView(imageView);
    }

    //显示内容
    private void showInfo()
    {
        // Reads slot `index` of each array; indexes 1 to 41 are all assigned, so none of these
        // reads hits the null slot 0.
        tv1.setText(data_1[index]);
        tv2.setText(data_2[index]);
        tv3.setText(data_3[index]);
        tv4.setText(data_4[index]);

        // Same swap as in showImage, so the container holds either the picture or the text layout,
        // never both.
        linearLayout.removeAllViews();
        linearLayout.addView(convertView);
    }

    //显示timeline
    private void showTimer()
    {
        // Builds the week label from index, for example index 12 gives "第12孕周"; it is called
        // before each redraw so the label follows paging.
        infoTextViewTimer.setText("第"+index+"孕周");

    }

    //数据帮定
    private void initData()
    {
        // Each array gets slots 1 to 41 in week order; the tv1 to tv4 lines show the same index
        // from all four arrays.
        data_1[1] =  "月经过期10天或10天以上";
        data_1[2] =  "推算排卵期和月经周期";
        data_1[3] =  "体重增加，身体伸展";
        data_1[4] =  "身体有点像感冒的症状";
        data_1[5] =  "早孕反应出现了";
        data_1[6] =  "胸部胀痛、乳房增大变软、容易犯困";
        data_1[7] =  "经常感到饥饿，情绪易波动";
        data_1[8] =  "子宫在长大 ";
        data_1[9] =  "晨昏乏力、身体不适、恶心呕吐 ";
        data_1[10] = "受孕激素影响情绪波动";
        data_1[11] = "腹部出现了一条妊娠纹";
        data_1[12] = "面上出现褐色的斑块";
        data_1[13] = "腹部隆起，该穿孕妇装了";
        data_1[14] = "体重增加，乳房改变 ";
        data_1[15] = "能感觉到胎动了";
        data_1[16] = "胎动更明显，甚至有触痛感";
        data_1[17] = "身体重心变化，行动有些不方便";
        data_1[18] = "作B超看宝宝模样";
        data_1[19] = "子宫底每周会升高１厘米 ";
        data_1[20] = "腹部越来越大，易疲劳，有腰痛";
        data_1[21] = "食欲大增，偏食减少";
        data_1[22] = "上楼到吃力呼吸相对困难";
        data_1[23] = "子宫扩展到肚脐上方";
        data_1[24] = "妊娠斑妊娠纹悄悄出现";
        data_1[25] = "眼睛易发干和遇光流泪";
        data_1[26] = "子宫顶部在肚脐上方6.25厘米处";
        data_1[27] = "体重增长幅度加大";
        data_1[28] = "偶尔肚子发硬发紧，这是假宫缩";
        data_1[29] = "秘便、水肿状况增多 ";
        data_1[30] = "呼吸困难，胃部受挤";
        data_1[31] = "体重增长较快";
        data_1[32] = "尿意频繁，易感疲惫";
        data_1[33] = "手脚、腿等会出现水肿";
        data_1[34] = "胎头下降，妈妈呼吸顺畅";
        data_1[35] = "身体会越来越感到沉重";
        data_1[36] = "下腹部坠胀，尿频";
        data_1[37] = "子宫颈为分娩作准备而扩大";
        data_1[38] = "水肿可能再次出现";
        data_1[39] = "心情紧张烦躁很正常";
        data_1[40] = "到预产期了";
        data_1[41] = "生育完毕";


        // Second text line per week; weeks 40 and 41 get a dotted string rather than a
        // description.
        data_2[1] =  "为卵子受精作最后准备" ;
        data_2[2] =  "精子受精能力可维持2-3天" ;
        data_2[3] =  "反射：摩罗、踏足、觅食" ;
        data_2[4] =  "B超看到它像一颗小松子" ;
        data_2[5] =  "胚胎长约0.6厘米，象小苹果籽" ;
        data_2[6] =  "胚胎形状象颗蚕豆了" ;
        data_2[7] =  "宝宝约有一颗桑葚那么大" ;
        data_2[8] =  "胎宝贝在迅速生长 ";
        data_2[9] =  "生殖器官已经在生长了" ;
        data_2[10] = "宝宝像一个扁豆荚" ;
        data_2[11] = "宝宝开始爱做伸展运动" ;
        data_2[12] = "宝宝已经初具人形" ;
        data_2[13] = "胎儿的脸看上去更像成人了" ;
        data_2[14] = "胎儿会做鬼脸吃手指了" ;
        data_2[15] = "在子宫中打嗝了" ;
        data_2[16] = "胎儿看上去象一个梨子 ";
        data_2[17] = "胎儿心跳强劲有力 ";
        data_2[18] = "宝宝的生殖器已经各就各位 ";
        data_2[19] = "能吞咽羊水，肾脏已能产尿液" ;
        data_2[20] = "胎儿生长趋于平稳 ";
        data_2[21] = "眉毛和眼睑清晰可见" ;
        data_2[22] = "恒牙的牙胚在发育" ;
        data_2[23] = "胎儿听力基本形成" ;
        data_2[24] = "宝宝占了子宫大部分空间" ;
        data_2[25] = "胎儿舌头上的味蕾正在形成" ;
        data_2[26] = "宝宝很瘦，全身覆盖细细的绒毛" ;
        data_2[27] = "眼睛可以睁开和闭合" ;
        data_2[28] = "占满了整个子宫" ;
        data_2[29] = "听觉系统也发育完成" ;
        data_2[30] = "胎儿的眼睛开闭自由 ";
        data_2[31] = "肺和胃肠接近成熟" ;
        data_2[32] = "生殖器发育接近成熟，胎头" ;
        data_2[33] = "呼吸系统和消化系统发育已经接近成熟" ;
        data_2[34] = "圆圆的开始变胖" ;
        data_2[35] = "指甲长长了" ;
        data_2[36] = "已经是个足月儿了" ;
        data_2[37] = "头发已经长的又长又密了" ;
        data_2[38] = "皮肤开始变得光滑" ;
        data_2[39] = "身体各器官都发育完成" ;
        data_2[40] = "......" ;
        data_2[41] = "......" ;

        // Third text line per week; like data_2, the last two weeks are dotted.
        data_3[1] =  "谨记减少食盐量" ;
        data_3[2] =  "做X线检查4周后再考虑怀孕" ;
        data_3[3] =  "第一次微笑" ;
        data_3[4] =  "不要随便吃药，剧烈运动" ;
        data_3[5] =  "禁烟戒酒、营养适度、适当活动、谨慎服药" ;
        data_3[6] =  "警惕宫外孕" ;
        data_3[7] =  "预防早期流产 ";
        data_3[8] =  "洗浴时间要适度" ;
        data_3[9] =  "刺激性饮料不要喝" ;
        data_3[10] = "要去医院做产前检查了" ;
        data_3[11] = "注意感冒侵袭，增强抵抗力" ;
        data_3[12] = "如果经常头晕眼花要去医院检查" ;
        data_3[13] = "可以性生活，但要节制" ;
        data_3[14] = "不宜抬重物，不要往高处够 ";
        data_3[15] = "开始做运动，但动动量要由小增至适合自已的量 ";
        data_3[16] = "防止静脉曲张 ";
        data_3[17] = "在胎儿觉醒时做胎教" ;
        data_3[18] = "吃得过多有害无益，营养均衡最重要" ;
        data_3[19] = "乳房护理很重要 ";
        data_3[20] = "注意头发护理" ;
        data_3[21] = "不宜盲目大量补充各种维生素类药物" ;
        data_3[22] = "防止贫血 ";
        data_3[23] = "用药要谨慎 ";
        data_3[24] = "当心妊娠期糖尿病" ;
        data_3[25] = "当心孕期水肿" ;
        data_3[26] = "皮肤很痒要防胆汁郁积" ;
        data_3[27] = "羊水过少过多都要重视" ;
        data_3[28] = "监护宝宝胎心、体重" ;
        data_3[29] = "合理休息保睡眠质量" ;
        data_3[30] = "白带增多注意外阴清洁" ;
        data_3[31] = "准备待产包" ;
        data_3[32] = "适当运动，预防早产" ;
        data_3[33] = "学习一些分娩技巧" ;
        data_3[34] = "防胎位不正，提前请好产假" ;
        data_3[35] = "膳食纤维，防止便秘" ;
        data_3[36] = "留意孕晚期阴道出血 " ;
        data_3[37] = "慎防宫内感染 ";
        data_3[38] = "了解自然分娩与剖腹产" ;
        data_3[39] = "随时做好临产的准备" ;
        data_3[40] = "......" ;
        data_3[41] = "......" ;

        // Fourth text line per week; several weeks, including 37 through 41, hold only the dotted
        // string.
        data_4[1] =  "补钙、维生素、叶酸，少食多餐" ;
        data_4[2] =  "补钙、维生素、叶酸，少食多餐" ;
        data_4[3] =  "状态：睡眠、警觉、裤子" ;
        data_4[4] =  "每天叶酸摄取量应达约1毫克" ;
        data_4[5] =  "不要因呕吐而拒食" ;
        data_4[6] =  "克服早孕反应，尽量吃东西" ;
        data_4[7] =  "饿了就得吃，补充营养" ;
        data_4[8] =  "......" ;
        data_4[9] =  "各种营养每天摄入量有标准" ;
        data_4[10] =  "孕期营养及胎教知识指导" ;
        data_4[11] = "烟、酒和咖啡对胎儿有害" ;
        data_4[12] = "......" ;
        data_4[13] = "早孕反应消失，食欲开始增加" ;
        data_4[14] = "不要饮酒、吸烟" ;
        data_4[15] = "给胎儿更多的营养 ";
        data_4[16] = "多吃补铁补血食物" ;
        data_4[17] = "水果、核桃每天都吃一些" ;
        data_4[18] = "多吃富含钙、锌、铁的食物" ;
        data_4[19] = "吃得杂一些，不偏食" ;
        data_4[20] = "增强营养，饮食均衡 ";
        data_4[21] = "多种营养不可缺" ;
        data_4[22] = "黄豆、牛肉、肝、肾 ";
        data_4[23] = "过胖或过瘦咨询医生作饮食调整 ";
        data_4[24] = "少食多餐，增加膳食纤维" ;
        data_4[25] = "控制盐份摄入，吃冬瓜消水肿" ;
        data_4[26] = "营养全面、饮食均衡" ;
        data_4[27] = "西瓜、红豆、洋葱、大蒜、茄子、芹菜" ;
        data_4[28] = "多吃些豆类和谷类的食品" ;
        data_4[29] = "睡前2小时内不要大量吃喝" ;
        data_4[30] = "营养适中防止巨大儿 ";
        data_4[31] = "含糖高的食品不要吃得太多" ;
        data_4[32] = "少吃多餐更合适" ;
        data_4[33] = "各种食物少量丰富" ;
        data_4[34] = "饮食无需刻意" ;
        data_4[35] = "全麦面包、芹菜、胡萝卜、白薯... " ;
        data_4[36] = "饮食要清淡不要吃太咸" ;
        data_4[37] = "......" ;
        data_4[38] = "......" ;
        data_4[39] = "......" ;
        data_4[40] = "......" ;
        data_4[41] = "......" ;
    }

}
