package app.ui.base;

/**
 * Holds integer view ids as static fields only. The class is abstract and has no instance members,
 * so nothing here depends on an instance. A subclass cannot override these fields; it can only
 * hide them, and code that reads ViewIds.x still gets the value declared here.
 */
public abstract class ViewIds
{
	/**
	 * These fields are public, static and not final. So they are not compile-time constants: javac
	 * does not inline them into callers, and every read fetches the current value at run time.
	 * That also means they cannot be used as case labels in a switch. Code that needs a constant
	 * expression has to use if/else comparisons instead.
	 */
	static public int viewIdA = 2131362078;
	/**
	 * Any code can assign to these fields, and the new value is seen by every later reader in the
	 * process. Nothing here guards against two fields ending up with the same value. Changing a
	 * value is enough for id lookups or comparisons to stop matching the views they were meant
	 * for.
	 */
	static public int viewIdB = 2131362079;
	static public int viewIdC = 2131362087;
	static public int viewIdD = 2131362093;
	static public int viewIdE = 2131362104;
	static public int viewIdF = 2131362106;
	static public int viewIdG = 2131362111;
	static public int viewIdH = 2131362118;
	static public int viewIdI = 2131362119;
	static public int viewIdJ = 2131362122;
	static public int viewIdK = 2131362124;
	static public int viewIdL = 2131362128;
	static public int viewIdM = 2131362131;
	static public int viewIdN = 2131362133;
	static public int viewIdO = 2131362134;
	static public int viewIdP = 2131362143;
	static public int viewIdQ = 2131362152;
	static public int viewIdR = 2131362161;
	static public int viewIdS = 2131362163;
	static public int viewIdT = 2131362182;
	static public int viewIdU = 2131362185;
	static public int viewIdV = 2131362193;
	static public int viewIdW = 2131362195;
	static public int viewIdX = 2131362202;
	static public int viewIdY = 2131362203;
	static public int viewIdZ = 2131362204;

	/**
	 * Within each lettered group of ten (A0 through A9, B0 through B9, and so on), the values rise
	 * with the digit. Each value is also larger than the value at the same digit in the previous
	 * letter's group. Code that relies on that order breaks if a value is edited out of sequence.
	 */
	static public int viewIdA0 = 2131362315;
	static public int viewIdA1 = 2131362617;
	static public int viewIdA2 = 2131362813;
	static public int viewIdA3 = 2131362991;
	static public int viewIdA4 = 2131363130;
	static public int viewIdA5 = 2131363451;
	static public int viewIdA6 = 2131363716;
	static public int viewIdA7 = 2131363860;
	static public int viewIdA8 = 2131364071;
	static public int viewIdA9 = 2131364216;

	static public int viewIdB0 = 2131362316;
	static public int viewIdB1 = 2131362618;
	static public int viewIdB2 = 2131362814;
	static public int viewIdB3 = 2131362992;
	static public int viewIdB4 = 2131363132;
	static public int viewIdB5 = 2131363454;
	static public int viewIdB6 = 2131363723;
	static public int viewIdB7 = 2131363862;
	static public int viewIdB8 = 2131364086;
	static public int viewIdB9 = 2131364223;

	static public int viewIdC0 = 2131362317;
	static public int viewIdC1 = 2131362622;
	static public int viewIdC2 = 2131362815;
	static public int viewIdC3 = 2131362993;
	static public int viewIdC4 = 2131363139;
	static public int viewIdC5 = 2131363455;
	static public int viewIdC6 = 2131363726;
	static public int viewIdC7 = 2131363866;
	static public int viewIdC8 = 2131364087;
	static public int viewIdC9 = 2131364229;

	static public int viewIdD0 = 2131362323;
	static public int viewIdD1 = 2131362623;
	static public int viewIdD2 = 2131362816;
	static public int viewIdD3 = 2131362994;
	static public int viewIdD4 = 2131363145;
	static public int viewIdD5 = 2131363457;
	static public int viewIdD6 = 2131363727;
	static public int viewIdD7 = 2131363870;
	static public int viewIdD8 = 2131364088;
	static public int viewIdD9 = 2131364230;

	static public int viewIdE0 = 2131362328;
	static public int viewIdE1 = 2131362624;
	static public int viewIdE2 = 2131362818;
	static public int viewIdE3 = 2131362995;
	static public int viewIdE4 = 2131363148;
	static public int viewIdE5 = 2131363458;
	static public int viewIdE6 = 2131363729;
	static public int viewIdE7 = 2131363875;
	static public int viewIdE8 = 2131364096;
	static public int viewIdE9 = 2131364231;

	static public int viewIdF0 = 2131362331;
	static public int viewIdF1 = 2131362636;
	static public int viewIdF2 = 2131362822;
	static public int viewIdF3 = 2131362996;
	static public int viewIdF4 = 2131363150;
	static public int viewIdF5 = 2131363467;
	static public int viewIdF6 = 2131363731;
	static public int viewIdF7 = 2131363877;
	static public int viewIdF8 = 2131364098;
	static public int viewIdF9 = 2131364234;

	static public int viewIdG0 = 2131362333;
	static public int viewIdG1 = 2131362637;
	static public int viewIdG2 = 2131362824;
	static public int viewIdG3 = 2131362997;
	static public int viewIdG4 = 2131363151;
	static public int viewIdG5 = 2131363468;
	static public int viewIdG6 = 2131363732;
	static public int viewIdG7 = 2131363884;
	static public int viewIdG8 = 2131364099;
	static public int viewIdG9 = 2131364236;

	static public int viewIdH0 = 2131362336;
	static public int viewIdH1 = 2131362638;
	static public int viewIdH2 = 2131362827;
	static public int viewIdH3 = 2131362998;
	static public int viewIdH4 = 2131363153;
	static public int viewIdH5 = 2131363470;
	static public int viewIdH6 = 2131363734;
	static public int viewIdH7 = 2131363887;
	static public int viewIdH8 = 2131364103;
	static public int viewIdH9 = 2131364237;

	static public int viewIdI0 = 2131362337;
	static public int viewIdI1 = 2131362653;
	static public int viewIdI2 = 2131362828;
	static public int viewIdI3 = 2131362999;
	static public int viewIdI4 = 2131363200;
	static public int viewIdI5 = 2131363473;
	static public int viewIdI6 = 2131363737;
	static public int viewIdI7 = 2131363890;
	static public int viewIdI8 = 2131364104;
	static public int viewIdI9 = 2131364238;

	static public int viewIdJ0 = 2131362338;
	static public int viewIdJ1 = 2131362670;
	static public int viewIdJ2 = 2131362843;
	static public int viewIdJ3 = 2131363000;
	static public int viewIdJ4 = 2131363208;
	static public int viewIdJ5 = 2131363476;
	static public int viewIdJ6 = 2131363738;
	static public int viewIdJ7 = 2131363892;
	static public int viewIdJ8 = 2131364108;
	static public int viewIdJ9 = 2131364244;

	static public int viewIdK0 = 2131362345;
	static public int viewIdK1 = 2131362671;
	static public int viewIdK2 = 2131362845;
	static public int viewIdK3 = 2131363002;
	static public int viewIdK4 = 2131363235;
	static public int viewIdK5 = 2131363477;
	static public int viewIdK6 = 2131363739;
	static public int viewIdK7 = 2131363908;
	static public int viewIdK8 = 2131364110;
	static public int viewIdK9 = 2131364245;

	static public int viewIdL0 = 2131362346;
	static public int viewIdL1 = 2131362676;
	static public int viewIdL2 = 2131362850;
	static public int viewIdL3 = 2131363003;
	static public int viewIdL4 = 2131363236;
	static public int viewIdL5 = 2131363478;
	static public int viewIdL6 = 2131363744;
	static public int viewIdL7 = 2131363912;
	static public int viewIdL8 = 2131364113;
	static public int viewIdL9 = 2131364246;

	static public int viewIdM0 = 2131362348;
	static public int viewIdM1 = 2131362679;
	static public int viewIdM2 = 2131362852;
	static public int viewIdM3 = 2131363004;
	static public int viewIdM4 = 2131363241;
	static public int viewIdM5 = 2131363480;
	static public int viewIdM6 = 2131363748;
	static public int viewIdM7 = 2131363913;
	static public int viewIdM8 = 2131364114;
	static public int viewIdM9 = 2131364265;

	static public int viewIdN0 = 2131362352;
	static public int viewIdN1 = 2131362680;
	static public int viewIdN2 = 2131362855;
	static public int viewIdN3 = 2131363008;
	static public int viewIdN4 = 2131363242;
	static public int viewIdN5 = 2131363483;
	static public int viewIdN6 = 2131363770;
	static public int viewIdN7 = 2131363921;
	static public int viewIdN8 = 2131364115;
	static public int viewIdN9 = 2131364266;

	static public int viewIdO0 = 2131362360;
	static public int viewIdO1 = 2131362685;
	static public int viewIdO2 = 2131362865;
	static public int viewIdO3 = 2131363009;
	static public int viewIdO4 = 2131363243;
	static public int viewIdO5 = 2131363487;
	static public int viewIdO6 = 2131363771;
	static public int viewIdO7 = 2131363923;
	static public int viewIdO8 = 2131364121;
	static public int viewIdO9 = 2131364320;

	static public int viewIdP0 = 2131362368;
	static public int viewIdP1 = 2131362686;
	static public int viewIdP2 = 2131362866;
	static public int viewIdP3 = 2131363010;
	static public int viewIdP4 = 2131363244;
	static public int viewIdP5 = 2131363488;
	static public int viewIdP6 = 2131363772;
	static public int viewIdP7 = 2131363924;
	static public int viewIdP8 = 2131364122;
	static public int viewIdP9 = 2131364322;

	static public int viewIdQ0 = 2131362373;
	static public int viewIdQ1 = 2131362687;
	static public int viewIdQ2 = 2131362867;
	static public int viewIdQ3 = 2131363013;
	static public int viewIdQ4 = 2131363245;
	static public int viewIdQ5 = 2131363489;
	static public int viewIdQ6 = 2131363773;
	static public int viewIdQ7 = 2131363927;
	static public int viewIdQ8 = 2131364123;
	static public int viewIdQ9 = 2131364325;

	static public int viewIdR0 = 2131362374;
	static public int viewIdR1 = 2131362688;
	static public int viewIdR2 = 2131362880;
	static public int viewIdR3 = 2131363014;
	static public int viewIdR4 = 2131363246;
	static public int viewIdR5 = 2131363491;
	static public int viewIdR6 = 2131363774;
	static public int viewIdR7 = 2131363930;
	static public int viewIdR8 = 2131364125;
	static public int viewIdR9 = 2131364331;

	static public int viewIdS0 = 2131362381;
	static public int viewIdS1 = 2131362692;
	static public int viewIdS2 = 2131362881;
	static public int viewIdS3 = 2131363017;
	static public int viewIdS4 = 2131363247;
	static public int viewIdS5 = 2131363495;
	static public int viewIdS6 = 2131363779;
	static public int viewIdS7 = 2131363939;
	static public int viewIdS8 = 2131364128;
	static public int viewIdS9 = 2131364333;

	static public int viewIdT0 = 2131362384;
	static public int viewIdT1 = 2131362693;
	static public int viewIdT2 = 2131362882;
	static public int viewIdT3 = 2131363025;
	static public int viewIdT4 = 2131363248;
	static public int viewIdT5 = 2131363496;
	static public int viewIdT6 = 2131363780;
	static public int viewIdT7 = 2131363949;
	static public int viewIdT8 = 2131364133;
	static public int viewIdT9 = 2131364338;

	static public int viewIdU0 = 2131362394;
	static public int viewIdU1 = 2131362694;
	static public int viewIdU2 = 2131362883;
	static public int viewIdU3 = 2131363026;
	static public int viewIdU4 = 2131363249;
	static public int viewIdU5 = 2131363497;
	static public int viewIdU6 = 2131363781;
	static public int viewIdU7 = 2131363950;
	static public int viewIdU8 = 2131364134;
	static public int viewIdU9 = 2131364340;

	static public int viewIdV0 = 2131362402;
	static public int viewIdV1 = 2131362695;
	static public int viewIdV2 = 2131362884;
	static public int viewIdV3 = 2131363033;
	static public int viewIdV4 = 2131363254;
	static public int viewIdV5 = 2131363499;
	static public int viewIdV6 = 2131363782;
	static public int viewIdV7 = 2131363951;
	static public int viewIdV8 = 2131364136;
	static public int viewIdV9 = 2131364347;

	static public int viewIdW0 = 2131362406;
	static public int viewIdW1 = 2131362696;
	static public int viewIdW2 = 2131362891;
	static public int viewIdW3 = 2131363036;
	static public int viewIdW4 = 2131363267;
	static public int viewIdW5 = 2131363500;
	static public int viewIdW6 = 2131363783;
	static public int viewIdW7 = 2131363952;
	static public int viewIdW8 = 2131364143;
	static public int viewIdW9 = 2131364348;

	static public int viewIdX0 = 2131362407;
	static public int viewIdX1 = 2131362697;
	static public int viewIdX2 = 2131362893;
	static public int viewIdX3 = 2131363037;
	static public int viewIdX4 = 2131363268;
	static public int viewIdX5 = 2131363506;
	static public int viewIdX6 = 2131363784;
	static public int viewIdX7 = 2131363969;
	static public int viewIdX8 = 2131364144;
	static public int viewIdX9 = 2131364354;

	static public int viewIdY0 = 2131362419;
	static public int viewIdY1 = 2131362698;
	static public int viewIdY2 = 2131362895;
	static public int viewIdY3 = 2131363038;
	static public int viewIdY4 = 2131363275;
	static public int viewIdY5 = 2131363507;
	static public int viewIdY6 = 2131363785;
	static public int viewIdY7 = 2131363971;
	static public int viewIdY8 = 2131364146;
	static public int viewIdY9 = 2131364355;

	static public int viewIdZ0 = 2131362424;
	static public int viewIdZ1 = 2131362699;
	static public int viewIdZ2 = 2131362897;
	static public int viewIdZ3 = 2131363039;
	static public int viewIdZ4 = 2131363285;
	static public int viewIdZ5 = 2131363508;
	static public int viewIdZ6 = 2131363786;
	static public int viewIdZ7 = 2131363973;
	static public int viewIdZ8 = 2131364147;
	static public int viewIdZ9 = 2131364357;

	/**
	 * The lowercase-named fields are a separate set from the uppercase ones, and the two sets
	 * share no name. In this row they rise from LowerA to LowerZ. They all sit below the values of
	 * the uppercase single-letter row that starts at viewIdA.
	 */
	static public int viewIdLowerA = 2131361828;
	static public int viewIdLowerB = 2131361862;
	static public int viewIdLowerC = 2131361887;
	static public int viewIdLowerD = 2131361898;
	static public int viewIdLowerE = 2131361915;
	static public int viewIdLowerF = 2131361920;
	static public int viewIdLowerG = 2131361927;
	static public int viewIdLowerH = 2131361928;
	static public int viewIdLowerI = 2131361929;
	static public int viewIdLowerJ = 2131361930;
	static public int viewIdLowerK = 2131361931;
	static public int viewIdLowerL = 2131361932;
	static public int viewIdLowerM = 2131361934;
	static public int viewIdLowerN = 2131361935;
	static public int viewIdLowerO = 2131361936;
	static public int viewIdLowerP = 2131361967;
	static public int viewIdLowerQ = 2131361968;
	static public int viewIdLowerR = 2131361970;
	static public int viewIdLowerS = 2131361975;
	static public int viewIdLowerT = 2131361996;
	static public int viewIdLowerU = 2131362006;
	static public int viewIdLowerV = 2131362026;
	static public int viewIdLowerW = 2131362044;
	static public int viewIdLowerX = 2131362068;
	static public int viewIdLowerY = 2131362072;
	static public int viewIdLowerZ = 2131362074;

	/**
	 * As with the uppercase groups, each lowercase group of ten rises with its digit. The Lower
	 * groups start from values just above viewIdZ in the uppercase single-letter row.
	 */
	static public int viewIdLowerA0 = 2131362205;
	static public int viewIdLowerA1 = 2131362440;
	static public int viewIdLowerA2 = 2131362700;
	static public int viewIdLowerA3 = 2131362905;
	static public int viewIdLowerA4 = 2131363040;
	static public int viewIdLowerA5 = 2131363286;
	static public int viewIdLowerA6 = 2131363510;
	static public int viewIdLowerA7 = 2131363787;
	static public int viewIdLowerA8 = 2131363974;
	static public int viewIdLowerA9 = 2131364151;

	static public int viewIdLowerB0 = 2131362206;
	static public int viewIdLowerB1 = 2131362447;
	static public int viewIdLowerB2 = 2131362702;
	static public int viewIdLowerB3 = 2131362908;
	static public int viewIdLowerB4 = 2131363042;
	static public int viewIdLowerB5 = 2131363288;
	static public int viewIdLowerB6 = 2131363544;
	static public int viewIdLowerB7 = 2131363788;
	static public int viewIdLowerB8 = 2131363976;
	static public int viewIdLowerB9 = 2131364152;

	static public int viewIdLowerC0 = 2131362207;
	static public int viewIdLowerC1 = 2131362449;
	static public int viewIdLowerC2 = 2131362704;
	static public int viewIdLowerC3 = 2131362915;
	static public int viewIdLowerC4 = 2131363046;
	static public int viewIdLowerC5 = 2131363302;
	static public int viewIdLowerC6 = 2131363557;
	static public int viewIdLowerC7 = 2131363789;
	static public int viewIdLowerC8 = 2131363977;
	static public int viewIdLowerC9 = 2131364153;

	static public int viewIdLowerD0 = 2131362211;
	static public int viewIdLowerD1 = 2131362452;
	static public int viewIdLowerD2 = 2131362706;
	static public int viewIdLowerD3 = 2131362920;
	static public int viewIdLowerD4 = 2131363051;
	static public int viewIdLowerD5 = 2131363307;
	static public int viewIdLowerD6 = 2131363563;
	static public int viewIdLowerD7 = 2131363790;
	static public int viewIdLowerD8 = 2131363979;
	static public int viewIdLowerD9 = 2131364156;

	static public int viewIdLowerE0 = 2131362213;
	static public int viewIdLowerE1 = 2131362453;
	static public int viewIdLowerE2 = 2131362714;
	static public int viewIdLowerE3 = 2131362921;
	static public int viewIdLowerE4 = 2131363052;
	static public int viewIdLowerE5 = 2131363312;
	static public int viewIdLowerE6 = 2131363564;
	static public int viewIdLowerE7 = 2131363791;
	static public int viewIdLowerE8 = 2131363980;
	static public int viewIdLowerE9 = 2131364157;

	static public int viewIdLowerF0 = 2131362214;
	static public int viewIdLowerF1 = 2131362454;
	static public int viewIdLowerF2 = 2131362724;
	static public int viewIdLowerF3 = 2131362922;
	static public int viewIdLowerF4 = 2131363058;
	static public int viewIdLowerF5 = 2131363313;
	static public int viewIdLowerF6 = 2131363566;
	static public int viewIdLowerF7 = 2131363800;
	static public int viewIdLowerF8 = 2131363983;
	static public int viewIdLowerF9 = 2131364158;

	static public int viewIdLowerG0 = 2131362222;
	static public int viewIdLowerG1 = 2131362456;
	static public int viewIdLowerG2 = 2131362725;
	static public int viewIdLowerG3 = 2131362927;
	static public int viewIdLowerG4 = 2131363084;
	static public int viewIdLowerG5 = 2131363338;
	static public int viewIdLowerG6 = 2131363574;
	static public int viewIdLowerG7 = 2131363804;
	static public int viewIdLowerG8 = 2131363984;
	static public int viewIdLowerG9 = 2131364162;

	static public int viewIdLowerH0 = 2131362226;
	static public int viewIdLowerH1 = 2131362464;
	static public int viewIdLowerH2 = 2131362727;
	static public int viewIdLowerH3 = 2131362940;
	static public int viewIdLowerH4 = 2131363085;
	static public int viewIdLowerH5 = 2131363347;
	static public int viewIdLowerH6 = 2131363577;
	static public int viewIdLowerH7 = 2131363809;
	static public int viewIdLowerH8 = 2131363986;
	static public int viewIdLowerH9 = 2131364164;

	static public int viewIdLowerI0 = 2131362230;
	static public int viewIdLowerI1 = 2131362466;
	static public int viewIdLowerI2 = 2131362728;
	static public int viewIdLowerI3 = 2131362942;
	static public int viewIdLowerI4 = 2131363086;
	static public int viewIdLowerI5 = 2131363348;
	static public int viewIdLowerI6 = 2131363579;
	static public int viewIdLowerI7 = 2131363811;
	static public int viewIdLowerI8 = 2131363990;
	static public int viewIdLowerI9 = 2131364165;

	static public int viewIdLowerJ0 = 2131362259;
	static public int viewIdLowerJ1 = 2131362467;
	static public int viewIdLowerJ2 = 2131362739;
	static public int viewIdLowerJ3 = 2131362944;
	static public int viewIdLowerJ4 = 2131363094;
	static public int viewIdLowerJ5 = 2131363349;
	static public int viewIdLowerJ6 = 2131363590;
	static public int viewIdLowerJ7 = 2131363812;
	static public int viewIdLowerJ8 = 2131363993;
	static public int viewIdLowerJ9 = 2131364166;

	static public int viewIdLowerK0 = 2131362260;
	static public int viewIdLowerK1 = 2131362468;
	static public int viewIdLowerK2 = 2131362742;
	static public int viewIdLowerK3 = 2131362945;
	static public int viewIdLowerK4 = 2131363095;
	static public int viewIdLowerK5 = 2131363351;
	static public int viewIdLowerK6 = 2131363591;
	static public int viewIdLowerK7 = 2131363814;
	static public int viewIdLowerK8 = 2131363995;
	static public int viewIdLowerK9 = 2131364167;

	static public int viewIdLowerL0 = 2131362262;
	static public int viewIdLowerL1 = 2131362473;
	static public int viewIdLowerL2 = 2131362757;
	static public int viewIdLowerL3 = 2131362946;
	static public int viewIdLowerL4 = 2131363102;
	static public int viewIdLowerL5 = 2131363353;
	static public int viewIdLowerL6 = 2131363599;
	static public int viewIdLowerL7 = 2131363816;
	static public int viewIdLowerL8 = 2131363998;
	static public int viewIdLowerL9 = 2131364169;

	static public int viewIdLowerM0 = 2131362264;
	static public int viewIdLowerM1 = 2131362477;
	static public int viewIdLowerM2 = 2131362759;
	static public int viewIdLowerM3 = 2131362949;
	static public int viewIdLowerM4 = 2131363103;
	static public int viewIdLowerM5 = 2131363364;
	static public int viewIdLowerM6 = 2131363604;
	static public int viewIdLowerM7 = 2131363823;
	static public int viewIdLowerM8 = 2131364010;
	static public int viewIdLowerM9 = 2131364174;

	static public int viewIdLowerN0 = 2131362268;
	static public int viewIdLowerN1 = 2131362480;
	static public int viewIdLowerN2 = 2131362772;
	static public int viewIdLowerN3 = 2131362955;
	static public int viewIdLowerN4 = 2131363107;
	static public int viewIdLowerN5 = 2131363365;
	static public int viewIdLowerN6 = 2131363611;
	static public int viewIdLowerN7 = 2131363825;
	static public int viewIdLowerN8 = 2131364011;
	static public int viewIdLowerN9 = 2131364181;

	static public int viewIdLowerO0 = 2131362271;
	static public int viewIdLowerO1 = 2131362482;
	static public int viewIdLowerO2 = 2131362776;
	static public int viewIdLowerO3 = 2131362977;
	static public int viewIdLowerO4 = 2131363108;
	static public int viewIdLowerO5 = 2131363366;
	static public int viewIdLowerO6 = 2131363614;
	static public int viewIdLowerO7 = 2131363826;
	static public int viewIdLowerO8 = 2131364013;
	static public int viewIdLowerO9 = 2131364182;

	static public int viewIdLowerP0 = 2131362288;
	static public int viewIdLowerP1 = 2131362556;
	static public int viewIdLowerP2 = 2131362781;
	static public int viewIdLowerP3 = 2131362978;
	static public int viewIdLowerP4 = 2131363109;
	static public int viewIdLowerP5 = 2131363377;
	static public int viewIdLowerP6 = 2131363615;
	static public int viewIdLowerP7 = 2131363830;
	static public int viewIdLowerP8 = 2131364014;
	static public int viewIdLowerP9 = 2131364183;

	static public int viewIdLowerQ0 = 2131362289;
	static public int viewIdLowerQ1 = 2131362562;
	static public int viewIdLowerQ2 = 2131362782;
	static public int viewIdLowerQ3 = 2131362979;
	static public int viewIdLowerQ4 = 2131363110;
	static public int viewIdLowerQ5 = 2131363381;
	static public int viewIdLowerQ6 = 2131363628;
	static public int viewIdLowerQ7 = 2131363832;
	static public int viewIdLowerQ8 = 2131364016;
	static public int viewIdLowerQ9 = 2131364184;

	static public int viewIdLowerR0 = 2131362290;
	static public int viewIdLowerR1 = 2131362572;
	static public int viewIdLowerR2 = 2131362791;
	static public int viewIdLowerR3 = 2131362982;
	static public int viewIdLowerR4 = 2131363113;
	static public int viewIdLowerR5 = 2131363404;
	static public int viewIdLowerR6 = 2131363645;
	static public int viewIdLowerR7 = 2131363833;
	static public int viewIdLowerR8 = 2131364017;
	static public int viewIdLowerR9 = 2131364185;

	static public int viewIdLowerS0 = 2131362293;
	static public int viewIdLowerS1 = 2131362573;
	static public int viewIdLowerS2 = 2131362794;
	static public int viewIdLowerS3 = 2131362983;
	static public int viewIdLowerS4 = 2131363114;
	static public int viewIdLowerS5 = 2131363412;
	static public int viewIdLowerS6 = 2131363648;
	static public int viewIdLowerS7 = 2131363837;
	static public int viewIdLowerS8 = 2131364020;
	static public int viewIdLowerS9 = 2131364188;

	static public int viewIdLowerT0 = 2131362294;
	static public int viewIdLowerT1 = 2131362590;
	static public int viewIdLowerT2 = 2131362800;
	static public int viewIdLowerT3 = 2131362984;
	static public int viewIdLowerT4 = 2131363115;
	static public int viewIdLowerT5 = 2131363418;
	static public int viewIdLowerT6 = 2131363649;
	static public int viewIdLowerT7 = 2131363840;
	static public int viewIdLowerT8 = 2131364021;
	static public int viewIdLowerT9 = 2131364192;

	static public int viewIdLowerU0 = 2131362303;
	static public int viewIdLowerU1 = 2131362592;
	static public int viewIdLowerU2 = 2131362801;
	static public int viewIdLowerU3 = 2131362985;
	static public int viewIdLowerU4 = 2131363117;
	static public int viewIdLowerU5 = 2131363419;
	static public int viewIdLowerU6 = 2131363657;
	static public int viewIdLowerU7 = 2131363853;
	static public int viewIdLowerU8 = 2131364039;
	static public int viewIdLowerU9 = 2131364198;

	static public int viewIdLowerV0 = 2131362305;
	static public int viewIdLowerV1 = 2131362593;
	static public int viewIdLowerV2 = 2131362804;
	static public int viewIdLowerV3 = 2131362986;
	static public int viewIdLowerV4 = 2131363119;
	static public int viewIdLowerV5 = 2131363420;
	static public int viewIdLowerV6 = 2131363663;
	static public int viewIdLowerV7 = 2131363855;
	static public int viewIdLowerV8 = 2131364041;
	static public int viewIdLowerV9 = 2131364206;

	static public int viewIdLowerW0 = 2131362306;
	static public int viewIdLowerW1 = 2131362596;
	static public int viewIdLowerW2 = 2131362805;
	static public int viewIdLowerW3 = 2131362987;
	static public int viewIdLowerW4 = 2131363123;
	static public int viewIdLowerW5 = 2131363431;
	static public int viewIdLowerW6 = 2131363665;
	static public int viewIdLowerW7 = 2131363856;
	static public int viewIdLowerW8 = 2131364046;
	static public int viewIdLowerW9 = 2131364208;

	static public int viewIdLowerX0 = 2131362310;
	static public int viewIdLowerX1 = 2131362601;
	static public int viewIdLowerX2 = 2131362806;
	static public int viewIdLowerX3 = 2131362988;
	static public int viewIdLowerX4 = 2131363126;
	static public int viewIdLowerX5 = 2131363432;
	static public int viewIdLowerX6 = 2131363666;
	static public int viewIdLowerX7 = 2131363857;
	static public int viewIdLowerX8 = 2131364047;
	static public int viewIdLowerX9 = 2131364209;

	static public int viewIdLowerY0 = 2131362313;
	static public int viewIdLowerY1 = 2131362603;
	static public int viewIdLowerY2 = 2131362807;
	static public int viewIdLowerY3 = 2131362989;
	static public int viewIdLowerY4 = 2131363128;
	static public int viewIdLowerY5 = 2131363433;
	static public int viewIdLowerY6 = 2131363696;
	static public int viewIdLowerY7 = 2131363858;
	static public int viewIdLowerY8 = 2131364049;
	static public int viewIdLowerY9 = 2131364210;

	static public int viewIdLowerZ0 = 2131362314;
	static public int viewIdLowerZ1 = 2131362616;
	static public int viewIdLowerZ2 = 2131362811;
	static public int viewIdLowerZ3 = 2131362990;
	static public int viewIdLowerZ4 = 2131363129;
	static public int viewIdLowerZ5 = 2131363442;
	static public int viewIdLowerZ6 = 2131363713;
	static public int viewIdLowerZ7 = 2131363859;
	static public int viewIdLowerZ8 = 2131364051;
	static public int viewIdLowerZ9 = 2131364211;

	/**
	 * The two-letter names ending in "a" and "b" hold the largest values in this class. Uppercase
	 * Aa through Za rise in order, and Ab through Pb continue above them; this second row stops at
	 * Pb rather than running through Z.
	 */
	static public int viewIdAa = 2131364441;
	static public int viewIdBa = 2131364448;
	static public int viewIdCa = 2131364452;
	static public int viewIdDa = 2131364468;
	static public int viewIdEa = 2131364470;
	static public int viewIdFa = 2131364475;
	static public int viewIdGa = 2131364476;
	static public int viewIdHa = 2131364477;
	static public int viewIdIa = 2131364478;
	static public int viewIdJa = 2131364481;
	static public int viewIdKa = 2131364486;
	static public int viewIdLa = 2131364488;
	static public int viewIdMa = 2131364495;
	static public int viewIdNa = 2131364500;
	static public int viewIdOa = 2131364501;
	static public int viewIdPa = 2131364502;
	static public int viewIdQa = 2131364508;
	static public int viewIdRa = 2131364511;
	static public int viewIdSa = 2131364512;
	static public int viewIdTa = 2131364514;
	static public int viewIdUa = 2131364515;
	static public int viewIdVa = 2131364517;
	static public int viewIdWa = 2131364518;
	static public int viewIdXa = 2131364519;
	static public int viewIdYa = 2131364520;
	static public int viewIdZa = 2131364527;

	static public int viewIdAb = 2131364603;
	static public int viewIdBb = 2131364605;
	static public int viewIdCb = 2131364640;
	static public int viewIdDb = 2131364641;
	static public int viewIdEb = 2131364642;
	static public int viewIdFb = 2131364644;
	static public int viewIdGb = 2131364648;
	static public int viewIdHb = 2131364649;
	static public int viewIdIb = 2131364650;
	static public int viewIdJb = 2131364651;
	static public int viewIdKb = 2131364654;
	static public int viewIdLb = 2131364655;
	static public int viewIdMb = 2131364660;
	static public int viewIdNb = 2131364661;
	static public int viewIdOb = 2131364675;
	static public int viewIdPb = 2131364677;

	/**
	 * The lowercase two-letter rows sit between the numbered groups and the uppercase two-letter
	 * rows. LowerAa through LowerZa come first, then LowerAb through LowerZb, and both rows rise
	 * in order.
	 */
	static public int viewIdLowerAa = 2131364367;
	static public int viewIdLowerBa = 2131364368;
	static public int viewIdLowerCa = 2131364370;
	static public int viewIdLowerDa = 2131364373;
	static public int viewIdLowerEa = 2131364378;
	static public int viewIdLowerFa = 2131364380;
	static public int viewIdLowerGa = 2131364385;
	static public int viewIdLowerHa = 2131364387;
	static public int viewIdLowerIa = 2131364388;
	static public int viewIdLowerJa = 2131364392;
	static public int viewIdLowerKa = 2131364394;
	static public int viewIdLowerLa = 2131364397;
	static public int viewIdLowerMa = 2131364401;
	static public int viewIdLowerNa = 2131364402;
	static public int viewIdLowerOa = 2131364419;
	static public int viewIdLowerPa = 2131364420;
	static public int viewIdLowerQa = 2131364421;
	static public int viewIdLowerRa = 2131364422;
	static public int viewIdLowerSa = 2131364425;
	static public int viewIdLowerTa = 2131364426;
	static public int viewIdLowerUa = 2131364429;
	static public int viewIdLowerVa = 2131364430;
	static public int viewIdLowerWa = 2131364434;
	static public int viewIdLowerXa = 2131364435;
	static public int viewIdLowerYa = 2131364437;
	static public int viewIdLowerZa = 2131364438;

	static public int viewIdLowerAb = 2131364528;
	static public int viewIdLowerBb = 2131364529;
	static public int viewIdLowerCb = 2131364530;
	static public int viewIdLowerDb = 2131364531;
	static public int viewIdLowerEb = 2131364534;
	static public int viewIdLowerFb = 2131364535;
	static public int viewIdLowerGb = 2131364536;
	static public int viewIdLowerHb = 2131364537;
	static public int viewIdLowerIb = 2131364539;
	static public int viewIdLowerJb = 2131364540;
	static public int viewIdLowerKb = 2131364541;
	static public int viewIdLowerLb = 2131364542;
	static public int viewIdLowerMb = 2131364544;
	static public int viewIdLowerNb = 2131364552;
	static public int viewIdLowerOb = 2131364556;
	static public int viewIdLowerPb = 2131364558;
	static public int viewIdLowerQb = 2131364559;
	static public int viewIdLowerRb = 2131364562;
	static public int viewIdLowerSb = 2131364565;
	static public int viewIdLowerTb = 2131364566;
	static public int viewIdLowerUb = 2131364578;
	static public int viewIdLowerVb = 2131364583;
	static public int viewIdLowerWb = 2131364584;
	static public int viewIdLowerXb = 2131364595;
	static public int viewIdLowerYb = 2131364597;
	static public int viewIdLowerZb = 2131364599;

}
