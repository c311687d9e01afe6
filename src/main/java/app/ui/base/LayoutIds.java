package app.ui.base;

/**
 * Each value equals the hexadecimal number in its field's name: layout7f0d005f holds 2131558495,
 * which is 0x7f0d005f. The fields are static but not final, so they are not compile-time
 * constants. Callers read them at run time, any code can reassign them, and they cannot serve as
 * switch case labels.
 */
public abstract class LayoutIds {

    /**
     * Declaration order does not follow the numbers, so neighbouring fields are not adjacent IDs.
     */
    public static int layout7f0d005f = 2131558495;

    public static int layout7f0d0176 = 2131558774;

    public static int layout7f0d0061 = 2131558497;

    public static int layout7f0d0177 = 2131558775;

    public static int layout7f0d0064 = 2131558500;

    public static int layout7f0d017b = 2131558779;

    public static int layout7f0d0065 = 2131558501;

    public static int layout7f0d017c = 2131558780;

    public static int layout7f0d0066 = 2131558502;

    public static int layout7f0d017d = 2131558781;

    public static int layout7f0d0068 = 2131558504;

    public static int layout7f0d017f = 2131558783;

    public static int layout7f0d0069 = 2131558505;

    public static int layout7f0d0180 = 2131558784;

    public static int layout7f0d0080 = 2131558528;

    public static int layout7f0d0181 = 2131558785;

    public static int layout7f0d0081 = 2131558529;

    public static int layout7f0d0183 = 2131558787;

    public static int layout7f0d00b1 = 2131558577;

    public static int layout7f0d0186 = 2131558790;

    /**
     * This name breaks the hex pattern: 2131558579 is 0x7f0d00b3. CellAdapter inflates it for view
     * type 101, which builds a CalendarHolder.
     */
    public static int layoutType101 = 2131558579;

    public static int layout7f0d0187 = 2131558791;

    /**
     * 2131558580 is 0x7f0d00b4, one above layoutType101. CellAdapter inflates it for every view
     * type other than 101, which builds a TextHolder.
     */
    public static int layoutType102 = 2131558580;

    public static int layout7f0d019b = 2131558811;

    public static int layout7f0d00c2 = 2131558594;

    public static int layout7f0d019c = 2131558812;

    public static int layout7f0d00c3 = 2131558595;

    public static int layout7f0d019d = 2131558813;

    public static int layout7f0d00c4 = 2131558596;

    public static int layout7f0d01ab = 2131558827;

    public static int layout7f0d00c5 = 2131558597;

    public static int layout7f0d01c0 = 2131558848;

    public static int layout7f0d00c9 = 2131558601;

    public static int layout7f0d01c1 = 2131558849;

    public static int layout7f0d00ca = 2131558602;

    public static int layout7f0d01da = 2131558874;

    public static int layout7f0d0103 = 2131558659;

    public static int layout7f0d01db = 2131558875;

    public static int layout7f0d0104 = 2131558660;

    public static int layout7f0d01dd = 2131558877;

    public static int layout7f0d0148 = 2131558728;

    public static int layout7f0d01e7 = 2131558887;

    public static int layout7f0d0149 = 2131558729;

    public static int layout7f0d01f1 = 2131558897;

    public static int layout7f0d014a = 2131558730;

    public static int layout7f0d01f2 = 2131558898;

    public static int layout7f0d014b = 2131558731;

    public static int layout7f0d01f6 = 2131558902;

    public static int layout7f0d0151 = 2131558737;

    public static int layout7f0d0265 = 2131559013;

    public static int layout7f0d0152 = 2131558738;

    public static int layout7f0d0266 = 2131559014;

    public static int layout7f0d001c = 2131558428;

    public static int layout7f0d0153 = 2131558739;

    public static int layout7f0d0268 = 2131559016;

    public static int layout7f0d001d = 2131558429;

    public static int layout7f0d0156 = 2131558742;

    public static int layout7f0d026d = 2131559021;

    public static int layout7f0d001e = 2131558430;

    public static int layout7f0d0157 = 2131558743;

    public static int layout7f0d026f = 2131559023;

    public static int layout7f0d001f = 2131558431;

    public static int layout7f0d0158 = 2131558744;

    public static int layout7f0d028f = 2131559055;

    public static int layout7f0d0020 = 2131558432;

    public static int layout7f0d0159 = 2131558745;

    public static int layout7f0d0291 = 2131559057;

    public static int layout7f0d0026 = 2131558438;

    public static int layout7f0d015a = 2131558746;

    public static int layout7f0d0292 = 2131559058;

    public static int layout7f0d0027 = 2131558439;

    public static int layout7f0d015b = 2131558747;

    public static int layout7f0d0295 = 2131559061;

    public static int layout7f0d0028 = 2131558440;

    public static int layout7f0d015c = 2131558748;

    public static int layout7f0d029a = 2131559066;

    public static int layout7f0d0031 = 2131558449;

    public static int layout7f0d015d = 2131558749;

    public static int layout7f0d029b = 2131559067;

    public static int layout7f0d0032 = 2131558450;

    public static int layout7f0d015f = 2131558751;

    public static int layout7f0d02c0 = 2131559104;

    public static int layout7f0d0033 = 2131558451;

    public static int layout7f0d0160 = 2131558752;

    public static int layout7f0d02de = 2131559134;

    public static int layout7f0d0035 = 2131558453;

    public static int layout7f0d0161 = 2131558753;

    public static int layout7f0d003c = 2131558460;

    public static int layout7f0d0162 = 2131558754;

    public static int layout7f0d003e = 2131558462;

    public static int layout7f0d0163 = 2131558755;

    public static int layout7f0d0043 = 2131558467;

    public static int layout7f0d0165 = 2131558757;

    public static int layout7f0d0044 = 2131558468;

    public static int layout7f0d0167 = 2131558759;

    public static int layout7f0d0046 = 2131558470;

    public static int layout7f0d0168 = 2131558760;

    public static int layout7f0d004d = 2131558477;

    public static int layout7f0d0169 = 2131558761;

    public static int layout7f0d004e = 2131558478;

    public static int layout7f0d016a = 2131558762;

    public static int layout7f0d004f = 2131558479;

    public static int layout7f0d016b = 2131558763;

    public static int layout7f0d0051 = 2131558481;

    public static int layout7f0d016c = 2131558764;

    public static int layout7f0d0054 = 2131558484;

    public static int layout7f0d016f = 2131558767;

    public static int layout7f0d0058 = 2131558488;

    public static int layout7f0d0170 = 2131558768;

    public static int layout7f0d0059 = 2131558489;

    public static int layout7f0d0171 = 2131558769;

    public static int layout7f0d005c = 2131558492;

    public static int layout7f0d0174 = 2131558772;

    public static int layout7f0d005e = 2131558494;

    public static int layout7f0d0175 = 2131558773;

}
