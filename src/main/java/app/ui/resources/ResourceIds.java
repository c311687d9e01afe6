/*
 * Holds two kinds of shared static data: several hundred int fields named value plus a suffix, and
 * 143 int arrays named attrs plus a suffix. The arrays get their contents from field initializers,
 * and the int fields get theirs from one static block. Both run once, in textual order, when the
 * class is first initialized, so every array exists before any int field is set. Nothing here
 * reads or combines the values; other code reads them directly. Nothing is final, so any field or
 * array element can be reassigned at run time, and every reader of the class sees the change.
 */
package app.ui.resources;

/**
 * Declared abstract and given only static members, so new ResourceIds() does not compile and code
 * reaches everything as ResourceIds.name. A subclass would add no behaviour; it would only expose
 * the same statics under another name, and writes through either name hit the same storage.
 */
public abstract class ResourceIds {

    /**
     * valueA0 and every other int field declared without an initializer holds 0 from class
     * preparation until the static block assigns it. Code that runs during this class's own
     * initialization, before the block ends, reads that 0. The fields are not final, so they are
     * not compile-time constants: each read goes to the field at run time, and none of them can be
     * a case label in a switch.
     */
    public static int valueA0;
    /**
     * One declaration with several names gives each name its own field; they share only the int
     * type. Values are not unique: valueA4 and valueA5 both become 3, the same as valueA0. A value
     * therefore cannot be mapped back to a single name.
     */
    public static int valueA1, valueA2, valueA4, valueA5, valueA7, valueA8, valueA9, valueAa;
    public static int valueB0;
    public static int valueB1, valueB4, valueB5, valueB7, valueB8, valueB9, valueBa;
    public static int valueC0;
    /**
     * valueC2 is declared here, but no statement in the static block assigns it. It keeps the
     * default 0 until some other code writes it, while its neighbours valueC1 and valueC4 become
     * 27 and 5.
     */
    public static int valueC1, valueC2, valueC4, valueC5, valueC7, valueC8, valueC9, valueCa;
    public static int valueD0;
    public static int valueD1, valueD2, valueD4, valueD5, valueD7, valueD8, valueD9;
    public static int valueE0;
    /**
     * valueEa also has no assignment in the static block and reads 0. Its neighbours valueE1,
     * valueE4, valueE7, valueE8 and valueE9 become 29, 8, 12, 13 and 21.
     */
    public static int valueE1, valueE4, valueE7, valueE8, valueE9, valueEa;
    public static int valueF0;
    /**
     * valueF5 has no assignment and stays 0. valueFa is set to 1, far below valueAa, valueBa and
     * valueCa (71, 72, 73), so a shared suffix says nothing about the range of a value.
     */
    public static int valueF1, valueF4, valueF5, valueF7, valueF8, valueF9, valueFa;
    /**
     * valueG is a separate field from valueG0 and the G-suffixed fields on the next lines, and the
     * static block never assigns it, so it reads 0. The first single-letter field that is assigned
     * is valueH, at 1.
     */
    public static int valueG;
    public static int valueG0;
    public static int valueG1, valueG4, valueG5, valueG7, valueG8, valueG9, valueGa;
    /**
     * valueH and valueH0 share one declaration yet get different values, 1 and 10, so grouping in
     * a declaration implies nothing about the numbers.
     */
    public static int valueH, valueH0;
    /**
     * valueH6 is the only field in this declaration that the static block leaves unset; it reads
     * 0, while valueH5 is 2 and valueH7 is 15.
     */
    public static int valueH1, valueH5, valueH6, valueH7, valueH8, valueH9;
    public static int valueI;
    public static int valueI0;
    /**
     * valueI4 has no assignment and reads 0. valueI1, valueI7, valueI8 and valueI9 become 33, 16,
     * 17 and 25.
     */
    public static int valueI1, valueI4, valueI7, valueI8, valueI9;
    public static int valueJ;
    public static int valueJ0;
    /**
     * valueJ3, valueJ5 and valueJa have no assignment and read 0. valueJ4 is set to 1, which
     * starts the run J4=1, K4=2 through R4=9 in the static block.
     */
    public static int valueJ1, valueJ3, valueJ4, valueJ5, valueJ7, valueJ8, valueJ9, valueJa;
    public static int valueK;
    public static int valueK0;
    /**
     * Each field in this declaration is assigned. valueK3, valueK5 and valueKa all become 1,
     * another case of several names sharing one value.
     */
    public static int valueK1, valueK3, valueK4, valueK5, valueK7, valueK8, valueK9, valueKa;
    public static int valueL;
    public static int valueL0;
    /**
     * valueL6 is the only field in this declaration without an assignment, so it reads 0, unlike
     * valueL5 (2) and valueL7 (19).
     */
    public static int valueL1, valueL3, valueL4, valueL5, valueL6, valueL7, valueL8, valueL9, valueLa;
    public static int valueM;
    public static int valueM0;
    public static int valueM1, valueM3, valueM4, valueM7, valueM8, valueM9, valueMa;
    public static int valueN;
    public static int valueN0;
    public static int valueN1, valueN3, valueN4, valueN7, valueN8, valueN9, valueNa;
    public static int valueO;
    public static int valueO0;
    /**
     * valueO5 and valueO6 have no assignment and read 0. The others in the declaration become 40,
     * 6, 22, 23, 31 and 5.
     */
    public static int valueO1, valueO4, valueO5, valueO6, valueO7, valueO8, valueO9, valueOa;
    public static int valueP;
    public static int valueP0;
    public static int valueP1, valueP4, valueP5, valueP7, valueP8, valueP9, valuePa;
    public static int valueQ;
    public static int valueQ0;
    /**
     * The Q group declares no valueQ1, and valueQ3 has no assignment, so it reads 0. valueQ4
     * through valueQa are all set.
     */
    public static int valueQ3, valueQ4, valueQ5, valueQ7, valueQ8, valueQ9, valueQa;
    public static int valueR;
    public static int valueR0;
    /**
     * valueR2 has no assignment and reads 0. valueR3 is set to 1, which restarts the run R3=1,
     * S3=2, T3=3 up to W3=6.
     */
    public static int valueR2, valueR3, valueR4, valueR5, valueR7, valueR8, valueR9, valueRa;
    public static int valueS;
    public static int valueS0;
    /**
     * valueS1 and valueS6 have no assignment and read 0, even though valueS2 and valueS3 are set
     * to 1 and 2.
     */
    public static int valueS1, valueS2, valueS3, valueS5, valueS6, valueS7, valueS9;
    public static int valueT;
    public static int valueT0;
    /**
     * valueT4 and valueT8 have no assignment and read 0.
     */
    public static int valueT1, valueT3, valueT4, valueT6, valueT7, valueT8, valueT9;
    public static int valueU;
    /**
     * The U group has no valueU0. valueU2 has no assignment and reads 0, while valueU1, valueU3
     * and valueU4 become 2, 4 and 1.
     */
    public static int valueU1, valueU2, valueU3, valueU4, valueU6, valueU7, valueU8, valueU9;
    public static int valueV;
    public static int valueV2, valueV3, valueV4, valueV6, valueV7, valueV8, valueV9;
    public static int valueW;
    /**
     * valueW1 has no assignment and reads 0. valueW2 through valueW9 are set, apart from the
     * undeclared W5 and W7.
     */
    public static int valueW1, valueW2, valueW3, valueW4, valueW6, valueW8, valueW9;
    public static int valueX;
    public static int valueX0;
    public static int valueX1, valueX2, valueX4, valueX6, valueX8, valueX9;
    public static int valueY;
    /**
     * valueY3 and valueY7 have no assignment and read 0, while valueY2, valueY4 and valueY6 become
     * 4, 5 and 6.
     */
    public static int valueY2, valueY3, valueY4, valueY6, valueY7, valueY8, valueY9;
    /**
     * The Z fields and the lower-case-suffix fields follow the same rules in one declaration: each
     * is a separate mutable int, and it stays 0 unless the static block sets it. Several have no
     * assignment and so read 0, among them valueZ0, valueZ1, valuec1, valuet0 and valuew. Assigned
     * values repeat freely; valued1, valuee2, valuee6, valuee7 and valuef5 are all 1.
     */
    public static int valueZ, valueZ0, valueZ1, valueZ2, valueZ3, valueZ4, valueZ6, valueZ7, valueZ8, valueZ9, valuea0, valuea2, valuea3, valuea4, valuea5, valuea7, valuea8, valuea9, valueaa, valueb0, valueb2, valueb3, valueb4, valueb5, valueb7, valueb8, valueb9, valueba, valuec0, valuec1, valuec3, valuec4, valuec5, valuec8, valuec9, valueca, valued0, valued1, valued2, valued3, valued4, valued6, valued7, valued8, valued9, valueda, valuee0, valuee1, valuee2, valuee3, valuee4, valuee5, valuee6, valuee7, valuee8, valuee9, valueea, valuef0, valuef1, valuef2, valuef3, valuef4, valuef5, valuef6, valuef7, valuef8, valuef9, valuefa, valueg0, valueg1, valueg2, valueg3, valueg4, valueg5, valueg6, valueg7, valueg8, valuega, valueh1, valueh2, valueh3, valueh4, valueh5, valueh6, valueh7, valueh8, valueh9, valueha, valuei0, valuei1, valuei2, valuei3, valuei4, valuei5, valuei7, valueia, valuej0, valuej1, valuej2, valuej4, valuej5, valuej6, valuej7, valuej9, valueja, valuek0, valuek1, valuek2, valuek3, valuek4, valuek5, valuek6, valuek7, valuek9, valueka, valuel, valuel0, valuel1, valuel2, valuel4, valuel5, valuel6, valuel7, valuel9, valuela, valuem, valuem0, valuem1, valuem2, valuem4, valuem5, valuem6, valuem9, valuema, valuen, valuen0, valuen1, valuen2, valuen4, valuen5, valuen6, valuen7, valuen9, valuena, valueo, valueo0, valueo1, valueo2, valueo4, valueo6, valueo7, valueo9, valueoa, valuep, valuep0, valuep1, valuep2, valuep3, valuep4, valuep6, valuep7, valuep9, valuepa, valueq, valueq0, valueq1, valueq2, valueq3, valueq4, valueq6, valueq7, valueq9, valueqa, valuer, valuer1, valuer2, valuer3, valuer4, valuer5, valuer6, valuer7, valuer8, valuer9, valuera, values, values1, values2, values5, values6, values8, values9, valuesa, valuet, valuet0, valuet1, valuet2, valuet4, valuet6, valuet7, valuet8, valuet9, valueta, valueu0, valueu1, valueu2, valueu4, valueu5, valueu6, valueu7, valueu8, valueu9, valueua, valuev0, valuev1, valuev2, valuev4, valuev5, valuev6, valuev7, valuev8, valuev9, valueva, valuew, valuew1, valuew2, valuew4, valuew6, valuew7, valuew8, valuew9, valuewa, valuex, valuex0, valuex1, valuex2, valuex5, valuex6, valuex7, valuex8, valuex9, valuexa, valuey, valuey0, valuey1, valuey2, valuey4, valuey5, valuey6, valuey7, valuey8, valuey9, valueya, valuez0, valuez1, valuez2, valuez4, valuez5, valuez7, valuez8, valuez9, valueza;
    /**
     * The arrays are built by field initializers that come before the static block in the text, so
     * they are fully populated before any int field is assigned. Each reference is non-final, so
     * the whole array can be replaced, and an element written through attrsa[i] changes what every
     * holder of that reference sees. attrsa has 29 entries in ascending order, from 2130968665 to
     * 2130970069.
     */
    public static int[] attrsa = new int[]{2130968665, 2130968672, 2130968673, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968962, 2130968989, 2130968990, 2130969029, 2130969164, 2130969172, 2130969180, 2130969181, 2130969185, 2130969203, 2130969229, 2130969374, 2130969555, 2130969616, 2130969639, 2130969640, 2130969900, 2130969904, 2130970055, 2130970069};
    /**
     * attrsb holds the single value 16842931. The same value opens attrsL2, attrsF3 and attrsA6,
     * but those are separate arrays, so writing attrsb[0] leaves them unchanged.
     */
    public static int[] attrsb = new int[]{16842931};
    /**
     * attrsc holds only 16843071. That value is also the first entry of attrsW0 and appears inside
     * attrsG2, attrsH2, attrsJ2, attrsi9 and attrsIa.
     */
    public static int[] attrsc = new int[]{16843071};
    /**
     * attrsd has length 0. A loop over it runs zero times, and attrsd[0] throws
     * ArrayIndexOutOfBoundsException, so callers must check the length before indexing.
     */
    public static int[] attrsd = new int[0];
    /**
     * attrse has 6 entries, and all but 2130968815 also appear in attrsa. For example, 2130968665
     * and 2130968672 are attrsa's first two entries, and 2130970069 is the last entry of both
     * arrays.
     */
    public static int[] attrse = new int[]{2130968665, 2130968672, 2130968815, 2130969164, 2130969904, 2130970069};
    /**
     * attrsf holds two ascending entries, 2130969064 and 2130969210, neither of which appears in
     * the other arrays' opening runs.
     */
    public static int[] attrsf = new int[]{2130969064, 2130969210};
    /**
     * attrsg has 8 entries in ascending order: one value below 2130968000, namely 16842994,
     * followed by seven larger ones.
     */
    public static int[] attrsg = new int[]{16842994, 2130968740, 2130968743, 2130969363, 2130969364, 2130969551, 2130969765, 2130969785};
    /**
     * attrsh has the same six entries in the same order as attrsk8 but is a different object. So
     * attrsh == attrsk8 is false while java.util.Arrays.equals(attrsh, attrsk8) is true, and
     * changing an element of one does not change the other.
     */
    public static int[] attrsh = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * attrsi ends with 16843161, which is also the first entry of attrsj and the only entry of
     * attrsl8. The arrays share the number, not storage.
     */
    public static int[] attrsi = new int[]{16842960, 16843161};
    public static int[] attrsj = new int[]{16843161, 16843849, 16843850, 16843851};
    /**
     * attrsk has 9 entries: three below 2130968000 (16842964, 16843919, 16844096), then six larger
     * ones. Its 2130969029 is also the sole entry of attrsO2 and appears in attrsa, attrsP2,
     * attrsT2, attrsX3 and others.
     */
    public static int[] attrsk = new int[]{16842964, 16843919, 16844096, 2130969029, 2130969065, 2130969351, 2130969352, 2130969353, 2130969890};
    public static int[] attrsu = new int[]{2130969881, 2130969882, 2130969886, 2130969887};
    public static int[] attrsv = new int[]{2130969345, 2130969346, 2130969347};
    /**
     * attrsz is a second, distinct empty array, so attrsd == attrsz is false even though both have
     * length 0 and equal contents by Arrays.equals.
     */
    public static int[] attrsz = new int[0];
    /**
     * attrsA and attrsB each have 4 entries: one small value followed by three larger ascending
     * ones. attrsB's small value 16843074 also appears in attrsn8.
     */
    public static int[] attrsA = new int[]{16843033, 2130969808, 2130970052, 2130970053};
    public static int[] attrsB = new int[]{16843074, 2130970044, 2130970045, 2130970046};
    public static int[] attrsC = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * attrsD has 22 ascending entries. Its last four, 2130969136, 2130969147, 2130969969 and
     * 2130970021, are exactly the last four of attrsS8.
     */
    public static int[] attrsD = new int[]{16842804, 2130968656, 2130968657, 2130968658, 2130968659, 2130968660, 2130969005, 2130969006, 2130969007, 2130969008, 2130969010, 2130969011, 2130969012, 2130969013, 2130969033, 2130969098, 2130969136, 2130969147, 2130969264, 2130969355, 2130969969, 2130970021};
    /**
     * attrsE opens with two entries below 2130968000, 16842839 and 16842926, and continues in
     * ascending order. Long runs differ by 1, such as 2130969359 through 2130969373.
     */
    public static int[] attrsE = new int[]{16842839, 16842926, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968617, 2130968625, 2130968626, 2130968627, 2130968628, 2130968653, 2130968712, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968745, 2130968746, 2130968764, 2130968775, 2130968828, 2130968829, 2130968830, 2130968832, 2130968833, 2130968834, 2130968835, 2130968860, 2130968862, 2130968884, 2130968929, 2130968980, 2130968985, 2130968986, 2130968995, 2130969000, 2130969018, 2130969019, 2130969025, 2130969026, 2130969028, 2130969180, 2130969197, 2130969359, 2130969360, 2130969361, 2130969362, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969587, 2130969588, 2130969589, 2130969615, 2130969617, 2130969645, 2130969647, 2130969648, 2130969649, 2130969702, 2130969705, 2130969707, 2130969708, 2130969803, 2130969804, 2130969924, 2130969992, 2130969994, 2130969995, 2130969996, 2130969998, 2130969999, 2130970000, 2130970001, 2130970010, 2130970011, 2130970072, 2130970073, 2130970075, 2130970076, 2130970152, 2130970163, 2130970164, 2130970165, 2130970166, 2130970167, 2130970168, 2130970169, 2130970170, 2130970171, 2130970172};
    /**
     * attrsF holds only large values. 2130968676 through 2130968692 appear in order except
     * 2130968681, and it ends with the adjacent pair 2130970150 and 2130970151.
     */
    public static int[] attrsF = new int[]{2130968652, 2130968666, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130969182, 2130969183, 2130969263, 2130969448, 2130969453, 2130969563, 2130969565, 2130970150, 2130970151};
    /**
     * attrsh0 has 10 entries: 16843065 followed by nine larger values, the last three of which are
     * 2130970085, 2130970088 and 2130970095.
     */
    public static int[] attrsh0 = new int[]{16843065, 2130969169, 2130969204, 2130969209, 2130969498, 2130969752, 2130969754, 2130970085, 2130970088, 2130970095};
    /**
     * attrsr0 has 17 entries, all large, including the consecutive run 2130969083 through
     * 2130969089 and the trio 2130969578, 2130969580, 2130969581 that also appears in attrsw0 and
     * attrsx3.
     */
    public static int[] attrsr0 = new int[]{2130968623, 2130968674, 2130969029, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969173, 2130969487, 2130969554, 2130969578, 2130969580, 2130969581, 2130969662};
    public static int[] attrss0 = new int[]{16843072, 2130968906, 2130969223, 2130969718, 2130969726};
    /**
     * attrsw0 begins with the same five entries as attrsm7 (16843039, 16843040, 16843840,
     * 2130968674, 2130968701) and then goes its own way, so it cannot be used in place of attrsm7
     * or the reverse.
     */
    public static int[] attrsw0 = new int[]{16843039, 16843040, 16843840, 2130968674, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968707, 2130968708, 2130968709, 2130968710, 2130969157, 2130969395, 2130969396, 2130969397, 2130969578, 2130969580, 2130969581, 2130969585, 2130969718, 2130969726, 2130969751};
    /**
     * attrsU0 and attrsY0 each hold a single large value, 2130968635 and 2130968757 respectively.
     */
    public static int[] attrsU0 = new int[]{2130968635};
    public static int[] attrsV0 = new int[]{2130969643, 2130969749};
    /**
     * attrsW0 opens with 16843071 and 16843072. Its entries 2130968920, 2130968921, 2130968923,
     * 2130968924 and 2130968926 are a subset of attrsc7, which holds all seven values from
     * 2130968920 to 2130968926.
     */
    public static int[] attrsW0 = new int[]{16843071, 16843072, 2130968749, 2130968750, 2130968751, 2130968753, 2130968754, 2130968755, 2130968920, 2130968921, 2130968923, 2130968924, 2130968926};
    public static int[] attrsY0 = new int[]{2130968757};
    /**
     * attrsa1 has 4 entries: 16843016 followed by the consecutive 2130968761, 2130968762 and
     * 2130968763.
     */
    public static int[] attrsa1 = new int[]{16843016, 2130968761, 2130968762, 2130968763};
    /**
     * attrsb1 starts with seven entries below 2130968000, from 16842804 to 16843237, followed by
     * larger ascending values. Its pair 2130969718 and 2130969726 is the whole of attrst5.
     */
    public static int[] attrsb1 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968767, 2130968768, 2130968772, 2130968773, 2130968776, 2130968777, 2130968778, 2130968780, 2130968781, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968793, 2130968795, 2130968796, 2130968798, 2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130969047, 2130969170, 2130969186, 2130969191, 2130969670, 2130969718, 2130969726, 2130969761, 2130970012, 2130970023};
    /**
     * attrsQ1 shares 2130969712 and 2130969788 with attrss4, and 2130969786 sits between them only
     * here.
     */
    public static int[] attrsQ1 = new int[]{2130968766, 2130968789, 2130968790, 2130968791, 2130969712, 2130969786, 2130969788};
    public static int[] attrsR1 = new int[]{2130969205, 2130969207, 2130969208};
    public static int[] attrsV1 = new int[]{2130968804, 2130968807};
    /**
     * attrsY1 contains 2130969426, which is also the only entry of attrsG6.
     */
    public static int[] attrsY1 = new int[]{2130968805, 2130969426, 2130969713};
    /**
     * attrsc2 holds 24 large ascending values, including the run 2130969067 through 2130969074.
     */
    public static int[] attrsc2 = new int[]{2130968819, 2130968820, 2130968821, 2130968927, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969082, 2130969149, 2130969452, 2130969689, 2130969691, 2130969891, 2130970055, 2130970057, 2130970058, 2130970065, 2130970068, 2130970071};
    /**
     * attrsB2 is the adjacent pair 2130969274 and 2130969275.
     */
    public static int[] attrsB2 = new int[]{2130969274, 2130969275};
    /**
     * attrsE2 begins with 16843173, which also appears in attrsv3 and attrsc6.
     */
    public static int[] attrsE2 = new int[]{16843173, 16843551, 16844359, 2130968636, 2130969259};
    public static int[] attrsF2 = new int[]{16843015, 2130968737, 2130968747, 2130968748};
    /**
     * attrsG2 and attrsJ2 overlap almost entirely, but they differ. attrsJ2 adds 16843189,
     * 16843190 and 2130968979, and only attrsG2 ends with 2130970153, so their lengths and indices
     * do not line up.
     */
    public static int[] attrsG2 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968641, 2130968696, 2130968697, 2130968698, 2130968759, 2130968910, 2130969004, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969322, 2130969323, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969540, 2130969541, 2130969595, 2130969604, 2130970099, 2130970101, 2130970153};
    /**
     * attrsH2 shares the long block from 2130969279 to 2130969332 with attrsG2, attrsJ2 and
     * attrsD3. Inside that block 2130969321 and 2130969324 to 2130969326 are absent, so position i
     * in one array need not hold the same value in another.
     */
    public static int[] attrsH2 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130968696, 2130968697, 2130968698, 2130968759, 2130968907, 2130968910, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969267, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969322, 2130969323, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969340};
    public static int[] attrsI2 = new int[]{2130968912, 2130969608};
    /**
     * attrsJ2 starts with the same 13 entries as attrsG2, from 16842948 to 16843072, then inserts
     * 16843189 and 16843190 before 16843551. From that point on, every index is shifted relative
     * to attrsG2.
     */
    public static int[] attrsJ2 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968641, 2130968696, 2130968697, 2130968698, 2130968759, 2130968910, 2130968979, 2130969004, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969322, 2130969323, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969540, 2130969541, 2130969595, 2130969604, 2130970099, 2130970101};
    public static int[] attrsK2 = new int[]{2130969258, 2130969889};
    /**
     * attrsL2 starts with 16842931, the same value that is the whole of attrsb.
     */
    public static int[] attrsL2 = new int[]{16842931, 2130969271, 2130969272, 2130969273, 2130969321, 2130969334, 2130969335};
    public static int[] attrsM2 = new int[]{2130968651, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968963, 2130968964};
    /**
     * attrsN2 has 8 ascending large entries, ending with 2130969802 and 2130970025.
     */
    public static int[] attrsN2 = new int[]{2130968647, 2130968648, 2130968693, 2130968827, 2130969009, 2130969156, 2130969802, 2130970025};
    /**
     * attrsO2 holds only 2130969029, a value also found in at least nine other arrays, including
     * attrsa, attrsk and attrsT2.
     */
    public static int[] attrsO2 = new int[]{2130969029};
    public static int[] attrsP2 = new int[]{2130968818, 2130969029, 2130969075, 2130969076, 2130969170, 2130969761, 2130969775};
    /**
     * attrsQ2 is the pair 2130968699 and 2130968700. attrsj3 holds only the first of these.
     */
    public static int[] attrsQ2 = new int[]{2130968699, 2130968700};
    /**
     * attrsT2 opens with 16842766, which also opens attrss4, attrsT5 and attrsi9, and it later
     * contains the pair 2130969718 and 2130969726.
     */
    public static int[] attrsT2 = new int[]{16842766, 2130968674, 2130968675, 2130968711, 2130969029, 2130969047, 2130969090, 2130969091, 2130969170, 2130969184, 2130969450, 2130969634, 2130969670, 2130969718, 2130969726, 2130969761, 2130970141};
    public static int[] attrsj3 = new int[]{2130968699};
    public static int[] attrsl3 = new int[]{2130969240, 2130969356};
    /**
     * attrsm3 is seven consecutive values, 2130969139 through 2130969145.
     */
    public static int[] attrsm3 = new int[]{2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145};
    /**
     * attrsn3 has five values above 16844000 and below 2130968000, followed by five larger ones
     * ending at 2130970106.
     */
    public static int[] attrsn3 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969135, 2130969146, 2130969147, 2130969148, 2130970106};
    public static int[] attrso3 = new int[]{16843017, 16843264, 2130969151};
    /**
     * attrss3 is 16842755, 16842960 and 16842961. attrst3 on the next declaration is the same list
     * without its middle entry.
     */
    public static int[] attrss3 = new int[]{16842755, 16842960, 16842961};
    public static int[] attrst3 = new int[]{16842755, 16842961};
    /**
     * attrsu3 holds 12 entries, all below 2130968000, ending with the consecutive 16844048 through
     * 16844051.
     */
    public static int[] attrsu3 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    /**
     * attrsv3 pairs 16843173 with 16844052, one past the last entry of attrsu3.
     */
    public static int[] attrsv3 = new int[]{16843173, 16844052};
    public static int[] attrsw3 = new int[]{2130968638, 2130968730, 2130968928, 2130968950, 2130969576, 2130969683, 2130969684, 2130969687, 2130970156};
    public static int[] attrsx3 = new int[]{2130969395, 2130969396, 2130969397, 2130969578, 2130969580, 2130969581, 2130969583, 2130969585};
    /**
     * attrsy3 begins with the ten consecutive values 16843551 to 16843560, then 16843770 and
     * 16843840. Those twelve, minus the first, make up attrsSa.
     */
    public static int[] attrsy3 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968955, 2130969153, 2130969540, 2130969542, 2130970099, 2130970101};
    /**
     * attrsz3 and attrsB3 share their first sixteen entries. attrsz3 ends with 2130970158 to
     * 2130970161, while attrsB3 ends with 2130970157 to 2130970160, so their last four indices
     * hold values offset by one.
     */
    public static int[] attrsz3 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968955, 2130969153, 2130969540, 2130969542, 2130970099, 2130970101, 2130970158, 2130970159, 2130970160, 2130970161};
    /**
     * attrsA3 has 12 large ascending entries, including the run 2130969598 through 2130969601.
     */
    public static int[] attrsA3 = new int[]{2130968955, 2130969004, 2130969153, 2130969256, 2130969542, 2130969595, 2130969598, 2130969599, 2130969600, 2130969601, 2130969790, 2130970099};
    public static int[] attrsB3 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968955, 2130969153, 2130969540, 2130969542, 2130970099, 2130970101, 2130970157, 2130970158, 2130970159, 2130970160};
    /**
     * attrsC3 has 10 large entries, ending with the consecutive 2130970103, 2130970104 and
     * 2130970105.
     */
    public static int[] attrsC3 = new int[]{2130969153, 2130969542, 2130969543, 2130969544, 2130969566, 2130969568, 2130969569, 2130970103, 2130970104, 2130970105};
    /**
     * attrsD3 starts with 16842948 like attrsG2 and attrsH2, but omits 2130969310 from the shared
     * block and adds its own closing entries up to 2130969501.
     */
    public static int[] attrsD3 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968696, 2130968697, 2130968698, 2130968759, 2130968910, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969322, 2130969323, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969449, 2130969455, 2130969497, 2130969501};
    public static int[] attrsE3 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968990, 2130968998, 2130969485, 2130969758};
    /**
     * attrsF3 has 4 entries, all below 2130968000, starting with 16842931.
     */
    public static int[] attrsF3 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static int[] attrsG3 = new int[]{2130969202, 2130969206, 2130970094};
    /**
     * attrsH3 is the adjacent pair 16843436 and 16843437.
     */
    public static int[] attrsH3 = new int[]{16843436, 16843437};
    public static int[] attrsI3 = new int[]{2130968667, 2130968668, 2130968669, 2130968670, 2130968674};
    /**
     * attrsO3 is the six consecutive values 2130969398 to 2130969403.
     */
    public static int[] attrsO3 = new int[]{2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403};
    public static int[] attrsP3 = new int[]{16843296, 16843916, 2130969017, 2130969781, 2130969782, 2130969783, 2130969784};
    /**
     * attrsX3 has 22 entries and holds 2130968938, which is the one value missing from the run in
     * attrsR6.
     */
    public static int[] attrsX3 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968674, 2130968675, 2130968938, 2130969029, 2130969185, 2130969187, 2130969188, 2130969189, 2130969192, 2130969193, 2130969670, 2130969718, 2130969726, 2130969892, 2130969893, 2130970070};
    public static int[] attrss4 = new int[]{16842766, 2130968765, 2130969712, 2130969788};
    /**
     * attrsx4 has 11 entries, ending with the consecutive 2130970177, 2130970178 and 2130970179.
     */
    public static int[] attrsx4 = new int[]{16843277, 2130968674, 2130968965, 2130968966, 2130968967, 2130968968, 2130969561, 2130969646, 2130970177, 2130970178, 2130970179};
    /**
     * attrsH4 opens with the four consecutive values 16843191 to 16843194, which also appear in
     * attrsX3.
     */
    public static int[] attrsH4 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969221, 2130969233, 2130969234, 2130969242, 2130969243, 2130969249};
    public static int[] attrsS4 = new int[]{16843237, 2130968752, 2130968767, 2130968769, 2130968770, 2130968771, 2130968772, 2130969670, 2130969718, 2130969726, 2130969883, 2130969892, 2130969893};
    /**
     * attrsd5 contains both entries of attrsq5, 2130968747 and 2130970144; the latter is also the
     * only entry of attrso8.
     */
    public static int[] attrsd5 = new int[]{16843015, 2130968737, 2130968739, 2130968741, 2130968742, 2130968747, 2130968758, 2130968774, 2130969050, 2130969057, 2130970144};
    public static int[] attrso5 = new int[]{2130969884, 2130969885};
    public static int[] attrsp5 = new int[]{2130968991, 2130968996, 2130968997, 2130968999, 2130969265};
    public static int[] attrsq5 = new int[]{2130968747, 2130970144};
    /**
     * attrst5 is the pair 2130969718 and 2130969726, which also occurs inside attrsb1, attrsT2,
     * attrsX3, attrsz6, attrsc7, attrsm7 and attrsX7.
     */
    public static int[] attrst5 = new int[]{2130969718, 2130969726};
    /**
     * attrsw5 has two runs of consecutive values: 2130970029 to 2130970032, then 2130970089 to
     * 2130970091.
     */
    public static int[] attrsw5 = new int[]{2130970029, 2130970030, 2130970031, 2130970032, 2130970089, 2130970090, 2130970091};
    /**
     * attrsE5 and attrsI5 differ only in their first entry (16843958 and 16842804); both end with
     * 16844159 and 2130969355.
     */
    public static int[] attrsE5 = new int[]{16843958, 16844159, 2130969355};
    public static int[] attrsI5 = new int[]{16842804, 16844159, 2130969355};
    public static int[] attrsM5 = new int[]{2130968674, 2130968806, 2130969257};
    public static int[] attrsN5 = new int[]{2130969375, 2130969377, 2130969554, 2130969901, 2130970056};
    /**
     * attrsT5 has 6 entries. The first five also appear in attrsU5, but its last entry 16843232
     * does not, because attrsU5 jumps from 16843231 to 16843233.
     */
    public static int[] attrsT5 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static int[] attrsU5 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968593, 2130968613, 2130968615, 2130968637, 2130968913, 2130969192, 2130969193, 2130969564, 2130969753, 2130970078};
    public static int[] attrsV5 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969633, 2130969894};
    /**
     * attrsW5 is the six consecutive values 2130969502 to 2130969507.
     */
    public static int[] attrsW5 = new int[]{2130969502, 2130969503, 2130969504, 2130969505, 2130969506, 2130969507};
    public static int[] attrsX5 = new int[]{2130968641, 2130969004, 2130969539, 2130969541, 2130969595, 2130970099};
    public static int[] attrsY5 = new int[]{2130969567, 2130969570};
    public static int[] attrsZ5 = new int[]{2130968645, 2130968952, 2130969267, 2130969508, 2130969540, 2130969762};
    public static int[] attrsa6 = new int[]{2130968969, 2130969268};
    /**
     * attrsb6 is the three consecutive values 2130969966 to 2130969968.
     */
    public static int[] attrsb6 = new int[]{2130969966, 2130969967, 2130969968};
    public static int[] attrsc6 = new int[]{16843093, 16843097, 16843173, 2130969394, 2130969718};
    public static int[] attrsi6 = new int[]{2130968616, 2130968674, 2130969029, 2130969218, 2130969219, 2130969225, 2130969226, 2130969230, 2130969231, 2130969232, 2130969246, 2130969247, 2130969248, 2130969249, 2130969262, 2130969486};
    public static int[] attrsz6 = new int[]{2130969161, 2130969228, 2130969488, 2130969578, 2130969583, 2130969585, 2130969718, 2130969726};
    /**
     * attrsA6 opens with 16842931, 16842964, 16842973 and 16843039, then continues with large
     * ascending values ending at 2130970079.
     */
    public static int[] attrsA6 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968714, 2130968996, 2130968997, 2130969015, 2130969029, 2130969161, 2130969219, 2130969222, 2130969224, 2130969225, 2130969226, 2130969227, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969245, 2130969247, 2130969249, 2130969251, 2130969486, 2130969718, 2130969726, 2130969895, 2130969896, 2130969897, 2130969898, 2130970079};
    public static int[] attrsB6 = new int[]{2130968803, 2130969959};
    public static int[] attrsC6 = new int[]{2130969001, 2130969002, 2130969003, 2130969354, 2130969445, 2130969454, 2130969545, 2130969559, 2130969571, 2130970080, 2130970081, 2130970082};
    public static int[] attrsD6 = new int[]{16843126, 16843465, 2130969575};
    /**
     * attrsE6, attrsG6, attrsM6 and attrsN6 each hold exactly one value, so index 0 is the only
     * valid index.
     */
    public static int[] attrsE6 = new int[]{2130969880};
    public static int[] attrsF6 = new int[]{16842972, 16843551, 2130969310, 2130969540, 2130970153};
    public static int[] attrsG6 = new int[]{2130969426};
    public static int[] attrsI6 = new int[]{2130969499, 2130970149};
    public static int[] attrsJ6 = new int[]{2130969577, 2130969584};
    public static int[] attrsK6 = new int[]{16842948, 16842987, 16842993, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969269, 2130969668, 2130969801, 2130969871};
    public static int[] attrsM6 = new int[]{2130969212};
    public static int[] attrsN6 = new int[]{2130968706};
    public static int[] attrsP6 = new int[]{16842804, 16843087, 16843088, 2130968674, 2130968970, 2130968972, 2130969029, 2130969150, 2130969171, 2130969554, 2130969892, 2130969893, 2130970054};
    public static int[] attrsQ6 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968639, 2130968640, 2130968655, 2130968664, 2130968674, 2130968808, 2130968905, 2130968971, 2130969158, 2130969161, 2130969171, 2130969194, 2130969266, 2130969641, 2130969642, 2130969699, 2130969700, 2130969701, 2130969899, 2130969910, 2130970143, 2130970154};
    /**
     * attrsR6 runs from 2130968933 to 2130968943 but skips 2130968938, so it has 10 entries rather
     * than 11.
     */
    public static int[] attrsR6 = new int[]{2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943};
    public static int[] attrsc7 = new int[]{2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130969718, 2130969726, 2130969892, 2130969893};
    public static int[] attrsm7 = new int[]{16843039, 16843040, 16843840, 2130968674, 2130968701, 2130968932, 2130969718, 2130969726};
    /**
     * attrss7 has 30 entries, ending with 2130970092, 2130970093 and 2130970094; the last of these
     * also ends attrsG3.
     */
    public static int[] attrss7 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969159, 2130969160, 2130969260, 2130969261, 2130969500, 2130970026, 2130970027, 2130970028, 2130970033, 2130970034, 2130970035, 2130970039, 2130970040, 2130970041, 2130970042, 2130970043, 2130970047, 2130970048, 2130970049, 2130970085, 2130970086, 2130970087, 2130970092, 2130970093, 2130970094};
    /**
     * attrsW7 is the three consecutive values 2130969792 to 2130969794.
     */
    public static int[] attrsW7 = new int[]{2130969792, 2130969793, 2130969794};
    public static int[] attrsX7 = new int[]{16843039, 2130968614, 2130968642, 2130968671, 2130968674, 2130968675, 2130969029, 2130969446, 2130969718, 2130969726};
    public static int[] attrsi8 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969616};
    public static int[] attrsj8 = new int[]{16842960, 2130968911};
    /**
     * attrsk8 repeats attrsh entry for entry but is its own array object, so the two can drift
     * apart if either is modified.
     */
    public static int[] attrsk8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * attrsl8 holds only 16843161, the last entry of attrsi and the first of attrsj.
     */
    public static int[] attrsl8 = new int[]{16843161};
    public static int[] attrsm8 = new int[]{2130968973};
    public static int[] attrsn8 = new int[]{16843044, 16843045, 16843074, 2130969764, 2130969806, 2130969920, 2130969921, 2130969925, 2130970036, 2130970037, 2130970038, 2130970084, 2130970096, 2130970097};
    /**
     * attrso8 holds only 2130970144, which also ends attrsd5 and attrsq5.
     */
    public static int[] attrso8 = new int[]{2130970144};
    public static int[] attrsp8 = new int[]{16842754, 16842994, 16843087};
    /**
     * attrsq8 covers 2130969928 to 2130969958 but skips 2130969930, 2130969951, 2130969954 and
     * 2130969955, giving 27 entries.
     */
    public static int[] attrsq8 = new int[]{2130969928, 2130969929, 2130969931, 2130969932, 2130969933, 2130969934, 2130969935, 2130969936, 2130969937, 2130969938, 2130969939, 2130969940, 2130969941, 2130969942, 2130969943, 2130969944, 2130969945, 2130969946, 2130969947, 2130969948, 2130969949, 2130969950, 2130969952, 2130969953, 2130969956, 2130969957, 2130969958};
    /**
     * attrsS8 starts with 12 entries below 2130968000 and ends with the same four large values as
     * attrsD.
     */
    public static int[] attrsS8 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969136, 2130969147, 2130969969, 2130970021};
    public static int[] attrsg9 = new int[]{2130970016};
    /**
     * attrsi9 has many entries in ascending order, including the run 2130968719 to 2130968729 and
     * 2130969873 to 2130969879.
     */
    public static int[] attrsi9 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968953, 2130968954, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969058, 2130969059, 2130969066, 2130969165, 2130969166, 2130969167, 2130969168, 2130969176, 2130969177, 2130969178, 2130969179, 2130969590, 2130969591, 2130969592, 2130969593, 2130969594, 2130969605, 2130969606, 2130969607, 2130969630, 2130969631, 2130969632, 2130969718, 2130969726, 2130969873, 2130969874, 2130969875, 2130969876, 2130969877, 2130969878, 2130969879, 2130969907, 2130969908, 2130969909};
    public static int[] attrsDa = new int[]{16842804, 2130969045, 2130969046};
    public static int[] attrsHa = new int[]{16842927, 16843072, 2130968738, 2130968816, 2130968817, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130969374, 2130969376, 2130969447, 2130969486, 2130969552, 2130969553, 2130969616, 2130969900, 2130969902, 2130969903, 2130970055, 2130970059, 2130970060, 2130970061, 2130970062, 2130970063, 2130970064, 2130970066, 2130970067};
    public static int[] attrsIa = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968674, 2130969760};
    /**
     * attrsSa equals the first twelve entries of attrsy3 without its opening 16843551: 16843552
     * through 16843560, then 16843770 and 16843840.
     */
    public static int[] attrsSa = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840};
    public static int[] attrsTa = new int[]{16842960, 2130968661, 2130968908, 2130968909, 2130969021, 2130969268, 2130969537, 2130969595, 2130969872, 2130970098, 2130970100};
    public static int[] attrsUa = new int[]{2130968911, 2130969658, 2130969659, 2130969660, 2130969661};
    public static int[] attrsVa = new int[]{16842752, 16842970, 2130969579, 2130969582, 2130970024};
    public static int[] attrsWa = new int[]{16842964, 2130968674, 2130968675};
    /**
     * attrsXa holds only 16842948, the value that opens attrsG2, attrsH2, attrsJ2, attrsD3 and
     * attrsK6.
     */
    public static int[] attrsXa = new int[]{16842948};
    /**
     * attrsYa is 16842960, 16842994 and 16842995, the last array initialized before the static
     * block runs.
     */
    public static int[] attrsYa = new int[]{16842960, 16842994, 16842995};

    static {
        // Runs once per class loader, after every array initializer above, and the JVM completes
        // it before another thread can read the fields. No statement reads another field, so the
        // order of the statements does not change any result. Writing ResourceIds.valueA0 and
        // writing plain valueA1 both assign a static field of this class; the prefix makes no
        // difference.
        ResourceIds.valueA0 = 3;
        // The fields with suffix 1 from valueA1 to valueM1 take 25 up to 37 in steps of 1. After
        // that, valueN1 is 39, valueO1 is 40 and valueP1 is 41, with no field given 38 in this
        // group.
        valueA1 = 25;
        valueA2 = 23;
        valueA4 = 3;
        valueA5 = 3;
        valueA7 = 8;
        valueA8 = 9;
        // The fields with suffix 9 form an unbroken count: valueA9 is 17, valueB9 is 18 and so on
        // up to valueZ9 at 42.
        valueA9 = 17;
        // valueAa, valueBa and valueCa (71, 72, 73) continue the count that runs from valueaa at
        // 43 to valueza at 70, even though they are assigned first.
        valueAa = 71;
        valueB0 = 4;
        valueB1 = 26;
        valueB4 = 4;
        valueB5 = 4;
        valueB7 = 9;
        valueB8 = 10;
        valueB9 = 18;
        valueBa = 72;
        valueC0 = 5;
        valueC1 = 27;
        ResourceIds.valueC4 = 5;
        ResourceIds.valueC5 = 5;
        ResourceIds.valueC7 = 10;
        ResourceIds.valueC8 = 11;
        ResourceIds.valueC9 = 19;
        ResourceIds.valueCa = 73;
        ResourceIds.valueD0 = 6;
        ResourceIds.valueD1 = 28;
        // valueD2 is 1 while valueA2 is 23, so fields with the same suffix do not form a single
        // progression.
        ResourceIds.valueD2 = 1;
        ResourceIds.valueD4 = 7;
        ResourceIds.valueD5 = 6;
        ResourceIds.valueD7 = 11;
        ResourceIds.valueD8 = 12;
        ResourceIds.valueD9 = 20;
        ResourceIds.valueE0 = 7;
        ResourceIds.valueE1 = 29;
        // valueA4 to valueG4 take 3, 4, 5, 7, 8, 9 and 10; no field in this group is given 6.
        ResourceIds.valueE4 = 8;
        ResourceIds.valueE7 = 12;
        ResourceIds.valueE8 = 13;
        ResourceIds.valueE9 = 21;
        ResourceIds.valueF0 = 8;
        ResourceIds.valueF1 = 30;
        ResourceIds.valueF4 = 9;
        ResourceIds.valueF7 = 13;
        ResourceIds.valueF8 = 14;
        ResourceIds.valueF9 = 22;
        // valueFa is 1 and valueGa is 2, unlike the 71 to 73 given to valueAa through valueCa.
        ResourceIds.valueFa = 1;
        ResourceIds.valueG0 = 9;
        ResourceIds.valueG1 = 31;
        ResourceIds.valueG4 = 10;
        ResourceIds.valueG5 = 1;
        ResourceIds.valueG7 = 14;
        ResourceIds.valueG8 = 15;
        ResourceIds.valueG9 = 23;
        ResourceIds.valueGa = 2;
        // The single-letter fields count up from valueH at 1 to valueZ at 19. The sequence
        // continues into valuea0 at 20 through valueg0 at 26.
        ResourceIds.valueH = 1;
        ResourceIds.valueH0 = 10;
        ResourceIds.valueH1 = 32;
        ResourceIds.valueH5 = 2;
        ResourceIds.valueH7 = 15;
        ResourceIds.valueH8 = 16;
        ResourceIds.valueH9 = 24;
        ResourceIds.valueI = 2;
        ResourceIds.valueI0 = 11;
        ResourceIds.valueI1 = 33;
        ResourceIds.valueI7 = 16;
        ResourceIds.valueI8 = 17;
        ResourceIds.valueI9 = 25;
        ResourceIds.valueJ = 3;
        ResourceIds.valueJ0 = 12;
        ResourceIds.valueJ1 = 34;
        // valueJ4 at 1 begins a second count for suffix 4: valueK4 is 2, and so on up to valueR4
        // at 9.
        ResourceIds.valueJ4 = 1;
        ResourceIds.valueJ7 = 17;
        ResourceIds.valueJ8 = 18;
        ResourceIds.valueJ9 = 26;
        ResourceIds.valueK = 4;
        ResourceIds.valueK0 = 13;
        ResourceIds.valueK1 = 35;
        // valueK3 at 1 to valueN3 at 4 is one count. The suffix-3 fields start again at valueR3 =
        // 1 and rise to valueW3 = 6.
        ResourceIds.valueK3 = 1;
        ResourceIds.valueK4 = 2;
        ResourceIds.valueK5 = 1;
        ResourceIds.valueK7 = 18;
        ResourceIds.valueK8 = 19;
        ResourceIds.valueK9 = 27;
        ResourceIds.valueKa = 1;
        ResourceIds.valueL = 5;
        ResourceIds.valueL0 = 14;
        ResourceIds.valueL1 = 36;
        ResourceIds.valueL3 = 2;
        ResourceIds.valueL4 = 3;
        ResourceIds.valueL5 = 2;
        ResourceIds.valueL7 = 19;
        ResourceIds.valueL8 = 20;
        ResourceIds.valueL9 = 28;
        ResourceIds.valueLa = 2;
        ResourceIds.valueM = 6;
        ResourceIds.valueM0 = 15;
        ResourceIds.valueM1 = 37;
        ResourceIds.valueM3 = 3;
        ResourceIds.valueM4 = 4;
        ResourceIds.valueM7 = 20;
        ResourceIds.valueM8 = 21;
        ResourceIds.valueM9 = 29;
        ResourceIds.valueMa = 3;
        ResourceIds.valueN = 7;
        ResourceIds.valueN0 = 16;
        ResourceIds.valueN1 = 39;
        ResourceIds.valueN3 = 4;
        ResourceIds.valueN4 = 5;
        ResourceIds.valueN7 = 21;
        ResourceIds.valueN8 = 22;
        ResourceIds.valueN9 = 30;
        ResourceIds.valueNa = 4;
        ResourceIds.valueO = 8;
        ResourceIds.valueO0 = 17;
        ResourceIds.valueO1 = 40;
        ResourceIds.valueO4 = 6;
        ResourceIds.valueO7 = 22;
        ResourceIds.valueO8 = 23;
        ResourceIds.valueO9 = 31;
        ResourceIds.valueOa = 5;
        ResourceIds.valueP = 9;
        ResourceIds.valueP0 = 18;
        ResourceIds.valueP1 = 41;
        ResourceIds.valueP4 = 7;
        ResourceIds.valueP5 = 1;
        ResourceIds.valueP7 = 23;
        ResourceIds.valueP8 = 24;
        ResourceIds.valueP9 = 32;
        ResourceIds.valuePa = 6;
        ResourceIds.valueQ = 10;
        // valueQ0, valueR0 and valueS0 get 19, 20 and 21, but valueT0 gets 23; no field in this
        // group receives 22.
        ResourceIds.valueQ0 = 19;
        ResourceIds.valueQ4 = 8;
        ResourceIds.valueQ5 = 2;
        ResourceIds.valueQ7 = 24;
        ResourceIds.valueQ8 = 25;
        ResourceIds.valueQ9 = 33;
        ResourceIds.valueQa = 7;
        ResourceIds.valueR = 11;
        ResourceIds.valueR0 = 20;
        ResourceIds.valueR3 = 1;
        ResourceIds.valueR4 = 9;
        ResourceIds.valueR5 = 3;
        ResourceIds.valueR7 = 25;
        ResourceIds.valueR8 = 26;
        ResourceIds.valueR9 = 34;
        ResourceIds.valueRa = 8;
        ResourceIds.valueS = 12;
        ResourceIds.valueS0 = 21;
        ResourceIds.valueS2 = 1;
        ResourceIds.valueS3 = 2;
        ResourceIds.valueS5 = 4;
        ResourceIds.valueS7 = 26;
        ResourceIds.valueS9 = 35;
        ResourceIds.valueT = 13;
        ResourceIds.valueT0 = 23;
        ResourceIds.valueT1 = 1;
        ResourceIds.valueT3 = 3;
        ResourceIds.valueT6 = 1;
        ResourceIds.valueT7 = 27;
        ResourceIds.valueT9 = 36;
        ResourceIds.valueU = 14;
        ResourceIds.valueU1 = 2;
        ResourceIds.valueU3 = 4;
        ResourceIds.valueU4 = 1;
        ResourceIds.valueU6 = 2;
        ResourceIds.valueU7 = 28;
        ResourceIds.valueU8 = 1;
        ResourceIds.valueU9 = 37;
        ResourceIds.valueV = 15;
        // valueV2 to valueZ2 count 1 to 5, restarting the suffix-2 numbers that had earlier
        // reached 23 with valueA2.
        ResourceIds.valueV2 = 1;
        ResourceIds.valueV3 = 5;
        ResourceIds.valueV4 = 2;
        ResourceIds.valueV6 = 3;
        ResourceIds.valueV7 = 29;
        ResourceIds.valueV8 = 2;
        ResourceIds.valueV9 = 38;
        ResourceIds.valueW = 16;
        ResourceIds.valueW2 = 2;
        ResourceIds.valueW3 = 6;
        ResourceIds.valueW4 = 3;
        ResourceIds.valueW6 = 4;
        ResourceIds.valueW8 = 3;
        ResourceIds.valueW9 = 39;
        ResourceIds.valueX = 17;
        ResourceIds.valueX0 = 3;
        ResourceIds.valueX1 = 1;
        ResourceIds.valueX2 = 3;
        ResourceIds.valueX4 = 4;
        ResourceIds.valueX6 = 5;
        ResourceIds.valueX8 = 4;
        ResourceIds.valueX9 = 40;
        ResourceIds.valueY = 18;
        ResourceIds.valueY2 = 4;
        ResourceIds.valueY4 = 5;
        ResourceIds.valueY6 = 6;
        ResourceIds.valueY8 = 5;
        ResourceIds.valueY9 = 41;
        ResourceIds.valueZ = 19;
        ResourceIds.valueZ2 = 5;
        ResourceIds.valueZ3 = 1;
        ResourceIds.valueZ4 = 6;
        ResourceIds.valueZ6 = 7;
        ResourceIds.valueZ7 = 1;
        ResourceIds.valueZ8 = 6;
        ResourceIds.valueZ9 = 42;
        // valuea0 at 20 follows valueZ at 19, so the single-letter count continues into the
        // lower-case 0-suffixed fields.
        ResourceIds.valuea0 = 20;
        ResourceIds.valuea2 = 1;
        ResourceIds.valuea3 = 6;
        ResourceIds.valuea4 = 2;
        ResourceIds.valuea5 = 7;
        ResourceIds.valuea7 = 8;
        ResourceIds.valuea8 = 2;
        ResourceIds.valuea9 = 7;
        // valueaa at 43 follows valueZ9 at 42, so the suffix-9 count carries on into the
        // a-suffixed fields.
        ResourceIds.valueaa = 43;
        ResourceIds.valueb0 = 21;
        ResourceIds.valueb2 = 2;
        ResourceIds.valueb3 = 7;
        ResourceIds.valueb4 = 3;
        ResourceIds.valueb5 = 11;
        ResourceIds.valueb7 = 9;
        ResourceIds.valueb8 = 3;
        ResourceIds.valueb9 = 8;
        ResourceIds.valueba = 44;
        ResourceIds.valuec0 = 22;
        ResourceIds.valuec3 = 8;
        ResourceIds.valuec4 = 4;
        ResourceIds.valuec5 = 12;
        ResourceIds.valuec8 = 4;
        ResourceIds.valuec9 = 9;
        ResourceIds.valueca = 45;
        ResourceIds.valued0 = 23;
        ResourceIds.valued1 = 1;
        ResourceIds.valued3 = 9;
        ResourceIds.valued4 = 5;
        ResourceIds.valued8 = 5;
        ResourceIds.valued9 = 10;
        ResourceIds.valueda = 46;
        ResourceIds.valuee0 = 24;
        ResourceIds.valuee1 = 3;
        ResourceIds.valuee2 = 1;
        ResourceIds.valuee3 = 10;
        ResourceIds.valuee4 = 6;
        ResourceIds.valuee6 = 1;
        ResourceIds.valuee7 = 1;
        ResourceIds.valuee8 = 6;
        ResourceIds.valuee9 = 12;
        ResourceIds.valueea = 47;
        ResourceIds.valuef0 = 25;
        ResourceIds.valuef1 = 4;
        ResourceIds.valuef2 = 2;
        ResourceIds.valuef3 = 11;
        ResourceIds.valuef4 = 7;
        ResourceIds.valuef5 = 1;
        ResourceIds.valuef6 = 2;
        ResourceIds.valuef7 = 2;
        ResourceIds.valuef8 = 7;
        ResourceIds.valuef9 = 14;
        ResourceIds.valuefa = 48;
        ResourceIds.valueg0 = 26;
        ResourceIds.valueg1 = 5;
        ResourceIds.valueg2 = 3;
        ResourceIds.valueg3 = 12;
        ResourceIds.valueg4 = 8;
        ResourceIds.valueg5 = 2;
        ResourceIds.valueg6 = 3;
        ResourceIds.valueg7 = 3;
        ResourceIds.valueg8 = 8;
        ResourceIds.valuega = 49;
        ResourceIds.valueh1 = 6;
        ResourceIds.valueh2 = 4;
        ResourceIds.valueh3 = 15;
        ResourceIds.valueh4 = 9;
        ResourceIds.valueh5 = 3;
        ResourceIds.valueh6 = 4;
        ResourceIds.valueh7 = 4;
        ResourceIds.valueh8 = 9;
        ResourceIds.valueha = 50;
        // valuei0 at 1 starts a new count for the lower-case 0-suffixed fields, rising to valueq0
        // at 9.
        ResourceIds.valuei0 = 1;
        ResourceIds.valuei1 = 7;
        ResourceIds.valuei2 = 5;
        ResourceIds.valuei3 = 16;
        ResourceIds.valuei4 = 10;
        ResourceIds.valuei5 = 4;
        ResourceIds.valuei7 = 5;
        ResourceIds.valueia = 51;
        ResourceIds.valuej0 = 2;
        ResourceIds.valuej1 = 8;
        ResourceIds.valuej2 = 6;
        ResourceIds.valuej4 = 11;
        ResourceIds.valuej5 = 6;
        ResourceIds.valuej7 = 6;
        ResourceIds.valueja = 52;
        ResourceIds.valuek0 = 3;
        ResourceIds.valuek1 = 9;
        ResourceIds.valuek2 = 7;
        ResourceIds.valuek4 = 12;
        ResourceIds.valuek5 = 7;
        ResourceIds.valuek6 = 1;
        ResourceIds.valuek7 = 9;
        ResourceIds.valuek9 = 1;
        ResourceIds.valueka = 53;
        ResourceIds.valuel0 = 4;
        ResourceIds.valuel1 = 10;
        ResourceIds.valuel2 = 8;
        ResourceIds.valuel4 = 13;
        ResourceIds.valuel5 = 8;
        ResourceIds.valuel6 = 2;
        ResourceIds.valuel7 = 10;
        ResourceIds.valuel9 = 2;
        ResourceIds.valuela = 54;
        // valuem to valuet get 1 to 8, one more single-letter count that restarts at 1.
        ResourceIds.valuem = 1;
        ResourceIds.valuem0 = 5;
        ResourceIds.valuem1 = 11;
        ResourceIds.valuem2 = 9;
        ResourceIds.valuem4 = 14;
        ResourceIds.valuem5 = 9;
        ResourceIds.valuem6 = 3;
        ResourceIds.valuem9 = 3;
        ResourceIds.valuema = 55;
        ResourceIds.valuen = 2;
        ResourceIds.valuen0 = 6;
        ResourceIds.valuen1 = 12;
        ResourceIds.valuen2 = 10;
        ResourceIds.valuen4 = 15;
        ResourceIds.valuen5 = 10;
        ResourceIds.valuen6 = 4;
        ResourceIds.valuen7 = 2;
        ResourceIds.valuen9 = 4;
        ResourceIds.valuena = 56;
        ResourceIds.valueo = 3;
        ResourceIds.valueo0 = 7;
        ResourceIds.valueo1 = 13;
        ResourceIds.valueo2 = 11;
        ResourceIds.valueo4 = 16;
        ResourceIds.valueo6 = 5;
        ResourceIds.valueo7 = 3;
        ResourceIds.valueo9 = 5;
        ResourceIds.valueoa = 57;
        ResourceIds.valuep = 4;
        ResourceIds.valuep0 = 8;
        ResourceIds.valuep1 = 14;
        ResourceIds.valuep2 = 12;
        ResourceIds.valuep4 = 19;
        ResourceIds.valuep6 = 6;
        ResourceIds.valuep7 = 4;
        ResourceIds.valuep9 = 6;
        ResourceIds.valuepa = 58;
        ResourceIds.valueq = 5;
        ResourceIds.valueq0 = 9;
        ResourceIds.valueq1 = 15;
        ResourceIds.valueq2 = 13;
        ResourceIds.valueq3 = 1;
        ResourceIds.valueq4 = 20;
        ResourceIds.valueq6 = 7;
        ResourceIds.valueq7 = 5;
        ResourceIds.valueq9 = 7;
        ResourceIds.valueqa = 59;
        ResourceIds.valuer = 6;
        ResourceIds.valuer1 = 16;
        ResourceIds.valuer2 = 14;
        ResourceIds.valuer3 = 2;
        ResourceIds.valuer4 = 21;
        ResourceIds.valuer6 = 8;
        ResourceIds.valuer7 = 6;
        ResourceIds.valuer9 = 8;
        ResourceIds.valuera = 60;
        ResourceIds.values = 7;
        ResourceIds.values1 = 17;
        ResourceIds.values2 = 15;
        ResourceIds.values5 = 1;
        ResourceIds.values6 = 9;
        ResourceIds.values8 = 1;
        ResourceIds.values9 = 9;
        // valuesa is 61 and valueta is 64, so the a-suffix count skips 62 and 63 here.
        ResourceIds.valuesa = 61;
        ResourceIds.valuet = 8;
        ResourceIds.valuet1 = 18;
        ResourceIds.valuet2 = 16;
        ResourceIds.valuet6 = 10;
        ResourceIds.valuet8 = 2;
        ResourceIds.valuet9 = 10;
        ResourceIds.valueta = 64;
        ResourceIds.valueu0 = 1;
        ResourceIds.valueu1 = 19;
        ResourceIds.valueu2 = 17;
        ResourceIds.valueu4 = 1;
        ResourceIds.valueu6 = 11;
        ResourceIds.valueu7 = 2;
        ResourceIds.valueu8 = 3;
        ResourceIds.valueu9 = 11;
        ResourceIds.valueua = 65;
        ResourceIds.valuev0 = 2;
        ResourceIds.valuev1 = 20;
        ResourceIds.valuev2 = 18;
        ResourceIds.valuev4 = 2;
        ResourceIds.valuev5 = 1;
        ResourceIds.valuev6 = 12;
        ResourceIds.valuev7 = 3;
        ResourceIds.valuev8 = 4;
        ResourceIds.valuev9 = 12;
        ResourceIds.valueva = 66;
        ResourceIds.valuew1 = 21;
        ResourceIds.valuew2 = 19;
        ResourceIds.valuew4 = 3;
        ResourceIds.valuew6 = 13;
        ResourceIds.valuew7 = 4;
        ResourceIds.valuew8 = 5;
        ResourceIds.valuew9 = 13;
        ResourceIds.valuewa = 67;
        // valuex and valuey restart at 1 and 2 rather than continuing from valuet at 8.
        ResourceIds.valuex = 1;
        ResourceIds.valuex1 = 22;
        ResourceIds.valuex2 = 20;
        ResourceIds.valuex6 = 14;
        ResourceIds.valuex7 = 5;
        ResourceIds.valuex8 = 6;
        ResourceIds.valuex9 = 14;
        ResourceIds.valuexa = 68;
        ResourceIds.valuey = 2;
        ResourceIds.valuey0 = 1;
        ResourceIds.valuey1 = 23;
        ResourceIds.valuey2 = 21;
        ResourceIds.valuey4 = 1;
        ResourceIds.valuey5 = 1;
        ResourceIds.valuey6 = 15;
        ResourceIds.valuey7 = 6;
        ResourceIds.valuey8 = 7;
        ResourceIds.valuey9 = 15;
        ResourceIds.valueya = 69;
        ResourceIds.valuez0 = 2;
        ResourceIds.valuez1 = 24;
        ResourceIds.valuez2 = 22;
        ResourceIds.valuez4 = 2;
        ResourceIds.valuez5 = 2;
        ResourceIds.valuez7 = 7;
        ResourceIds.valuez8 = 8;
        ResourceIds.valuez9 = 16;
        // valueza at 70 is the last assignment. Once it runs, class initialization is complete and
        // every assigned field holds its final value, unless other code later overwrites it.
        ResourceIds.valueza = 70;
    }
}
