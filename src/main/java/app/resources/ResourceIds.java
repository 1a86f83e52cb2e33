/*
 * Holds int resource ids as named constants so other code can refer to them without writing raw
 * numbers. The upper part gives each id as a literal, and each field name spells out that same
 * number. The lower part takes each value from a field of the app's Android R.string class, so
 * those ids come from the resource build rather than from this source. There are no methods, no
 * mutable state and no call order: every member is a public static final int that callers read
 * directly.
 */
package app.resources;

// Resource ids, each named after its own value.
public final class ResourceIds {
	
	/**
	 * Values in this run rise from 2131952282 to 2131952880 but leave gaps. For example,
	 * 2131952284 is followed by 2131952293, so code must not find a neighbouring id by adding one:
	 * 2131952284 + 1 = 2131952285 has no field here.
	 */
	public static final int resId2131952282 = 2131952282;
	public static final int resId2131952283 = 2131952283;
	public static final int resId2131952284 = 2131952284;
	public static final int resId2131952293 = 2131952293;
	public static final int resId2131952294 = 2131952294;
	public static final int resId2131952295 = 2131952295;
	public static final int resId2131952296 = 2131952296;
	public static final int resId2131952297 = 2131952297;
	public static final int resId2131952298 = 2131952298;
	public static final int resId2131952299 = 2131952299;
	public static final int resId2131952300 = 2131952300;
	public static final int resId2131952302 = 2131952302;
	public static final int resId2131952304 = 2131952304;
	public static final int resId2131952305 = 2131952305;
	public static final int resId2131952306 = 2131952306;
	public static final int resId2131952307 = 2131952307;
	public static final int resId2131952310 = 2131952310;
	public static final int resId2131952311 = 2131952311;
	public static final int resId2131952313 = 2131952313;
	public static final int resId2131952315 = 2131952315;
	/**
	 * The run jumps here from 2131952315 to 2131952576, a step of 261. Only the numbers listed are
	 * backed by a field, so a range check between the lowest and highest value would also accept
	 * many ids that this class does not declare.
	 */
	public static final int resId2131952576 = 2131952576;
	public static final int resId2131952577 = 2131952577;
	public static final int resId2131952591 = 2131952591;
	public static final int resId2131952592 = 2131952592;
	public static final int resId2131952724 = 2131952724;
	/**
	 * Each literal fits well inside int. The largest in the class, 2131955322, is 15528325 below
	 * Integer.MAX_VALUE (2147483647), so every value stays positive, and sums or comparisons
	 * between two of them need no long.
	 */
	public static final int resId2131952880 = 2131952880;
	
	/**
	 * From here the literals come in groups of six, and inside a group the values rise down the
	 * rows, for example 2131953740, 2131953828, 2131953886, 2131953960, 2131954022, 2131954112.
	 * Java sees no link between the rows of a group. A group is only a visual block, not an array
	 * or a range that code can index.
	 */
	public static final int resId2131953740 = 2131953740;
	public static final int resId2131953828 = 2131953828;
	public static final int resId2131953886 = 2131953886;
	public static final int resId2131953960 = 2131953960;
	public static final int resId2131954022 = 2131954022;
	public static final int resId2131954112 = 2131954112;

	/**
	 * Because each name embeds its value, two fields with one value would need the same name, and
	 * javac rejects a duplicate field. So every literal in this class is distinct, and any of them
	 * can share one switch as case labels without a duplicate-label error.
	 */
	public static final int resId2131953741 = 2131953741;
	public static final int resId2131953829 = 2131953829;
	public static final int resId2131953887 = 2131953887;
	public static final int resId2131953961 = 2131953961;
	public static final int resId2131954023 = 2131954023;
	public static final int resId2131954115 = 2131954115;

	public static final int resId2131953742 = 2131953742;
	public static final int resId2131953830 = 2131953830;
	public static final int resId2131953891 = 2131953891;
	public static final int resId2131953962 = 2131953962;
	public static final int resId2131954024 = 2131954024;
	public static final int resId2131954116 = 2131954116;
	
	/**
	 * These initializers are constant expressions, so each field is a constant variable. A use
	 * such as ResourceIds.resId2131953745 is compiled into the caller as the bare number. If a
	 * literal here is edited without rebuilding the callers, they keep the old number.
	 */
	public static final int resId2131953745 = 2131953745;
	public static final int resId2131953831 = 2131953831;
	public static final int resId2131953892 = 2131953892;
	public static final int resId2131953963 = 2131953963;
	public static final int resId2131954025 = 2131954025;
	public static final int resId2131954119 = 2131954119;

	public static final int resId2131953746 = 2131953746;
	public static final int resId2131953832 = 2131953832;
	public static final int resId2131953893 = 2131953893;
	public static final int resId2131953964 = 2131953964;
	public static final int resId2131954026 = 2131954026;
	public static final int resId2131954120 = 2131954120;

	/**
	 * The first row of each six-row group rises by small steps from group to group: 2131953740,
	 * 2131953741, 2131953742, 2131953745, 2131953746, 2131953747. The stride is not fixed, so a
	 * group's position cannot be turned into its first id by arithmetic.
	 */
	public static final int resId2131953747 = 2131953747;
	public static final int resId2131953833 = 2131953833;
	public static final int resId2131953894 = 2131953894;
	public static final int resId2131953965 = 2131953965;
	public static final int resId2131954029 = 2131954029;
	public static final int resId2131954121 = 2131954121;
	
	public static final int resId2131953748 = 2131953748;
	public static final int resId2131953834 = 2131953834;
	public static final int resId2131953896 = 2131953896;
	public static final int resId2131953966 = 2131953966;
	public static final int resId2131954031 = 2131954031;
	public static final int resId2131954122 = 2131954122;

	public static final int resId2131953749 = 2131953749;
	public static final int resId2131953835 = 2131953835;
	public static final int resId2131953897 = 2131953897;
	public static final int resId2131953967 = 2131953967;
	public static final int resId2131954035 = 2131954035;
	public static final int resId2131954123 = 2131954123;

	/**
	 * Fields are declared in no single numeric order across the class. Nothing depends on that
	 * order, because each initializer is a literal with no reference to another field, so moving a
	 * line changes no value.
	 */
	public static final int resId2131953750 = 2131953750;
	public static final int resId2131953836 = 2131953836;
	public static final int resId2131953898 = 2131953898;
	public static final int resId2131953968 = 2131953968;
	public static final int resId2131954036 = 2131954036;
	public static final int resId2131954125 = 2131954125;

	public static final int resId2131953751 = 2131953751;
	public static final int resId2131953837 = 2131953837;
	public static final int resId2131953899 = 2131953899;
	public static final int resId2131953969 = 2131953969;
	public static final int resId2131954037 = 2131954037;
	public static final int resId2131954126 = 2131954126;
	
	public static final int resId2131953752 = 2131953752;
	public static final int resId2131953838 = 2131953838;
	public static final int resId2131953900 = 2131953900;
	public static final int resId2131953970 = 2131953970;
	public static final int resId2131954039 = 2131954039;
	public static final int resId2131954127 = 2131954127;

	public static final int resId2131953753 = 2131953753;
	public static final int resId2131953839 = 2131953839;
	public static final int resId2131953901 = 2131953901;
	public static final int resId2131953971 = 2131953971;
	public static final int resId2131954042 = 2131954042;
	public static final int resId2131954128 = 2131954128;
	
	public static final int resId2131953754 = 2131953754;
	public static final int resId2131953840 = 2131953840;
	public static final int resId2131953902 = 2131953902;
	public static final int resId2131953972 = 2131953972;
	public static final int resId2131954043 = 2131954043;
	public static final int resId2131954129 = 2131954129;

	public static final int resId2131953755 = 2131953755;
	public static final int resId2131953845 = 2131953845;
	public static final int resId2131953904 = 2131953904;
	public static final int resId2131953973 = 2131953973;
	public static final int resId2131954044 = 2131954044;
	public static final int resId2131954130 = 2131954130;

	public static final int resId2131953756 = 2131953756;
	public static final int resId2131953846 = 2131953846;
	public static final int resId2131953906 = 2131953906;
	public static final int resId2131953974 = 2131953974;
	public static final int resId2131954045 = 2131954045;
	public static final int resId2131954131 = 2131954131;

	public static final int resId2131953757 = 2131953757;
	public static final int resId2131953849 = 2131953849;
	public static final int resId2131953908 = 2131953908;
	public static final int resId2131953975 = 2131953975;
	public static final int resId2131954046 = 2131954046;
	public static final int resId2131954132 = 2131954132;

	/**
	 * The first column jumps here from 2131953757 to 2131953767, a step of ten after several steps
	 * of one. This is another place where the ids are sparse rather than consecutive.
	 */
	public static final int resId2131953767 = 2131953767;
	public static final int resId2131953850 = 2131953850;
	public static final int resId2131953910 = 2131953910;
	public static final int resId2131953977 = 2131953977;
	public static final int resId2131954047 = 2131954047;
	public static final int resId2131954133 = 2131954133;
	
	public static final int resId2131953768 = 2131953768;
	public static final int resId2131953851 = 2131953851;
	public static final int resId2131953912 = 2131953912;
	public static final int resId2131953978 = 2131953978;
	public static final int resId2131954048 = 2131954048;
	public static final int resId2131954134 = 2131954134;

	public static final int resId2131953772 = 2131953772;
	public static final int resId2131953852 = 2131953852;
	public static final int resId2131953914 = 2131953914;
	public static final int resId2131953979 = 2131953979;
	public static final int resId2131954049 = 2131954049;
	public static final int resId2131954135 = 2131954135;

	public static final int resId2131953773 = 2131953773;
	public static final int resId2131953853 = 2131953853;
	public static final int resId2131953916 = 2131953916;
	public static final int resId2131953980 = 2131953980;
	public static final int resId2131954050 = 2131954050;
	public static final int resId2131954136 = 2131954136;

	public static final int resId2131953774 = 2131953774;
	public static final int resId2131953854 = 2131953854;
	public static final int resId2131953918 = 2131953918;
	public static final int resId2131953981 = 2131953981;
	public static final int resId2131954051 = 2131954051;
	public static final int resId2131954137 = 2131954137;
	
	/**
	 * The last row of each group advances unevenly too: 2131954137 in the group before, then
	 * 2131954139 here, skipping 2131954138, which has no field in this class.
	 */
	public static final int resId2131953775 = 2131953775;
	public static final int resId2131953855 = 2131953855;
	public static final int resId2131953920 = 2131953920;
	public static final int resId2131953982 = 2131953982;
	public static final int resId2131954052 = 2131954052;
	public static final int resId2131954139 = 2131954139;

	public static final int resId2131953776 = 2131953776;
	public static final int resId2131953856 = 2131953856;
	public static final int resId2131953922 = 2131953922;
	public static final int resId2131953983 = 2131953983;
	public static final int resId2131954053 = 2131954053;
	public static final int resId2131954140 = 2131954140;

	public static final int resId2131953777 = 2131953777;
	public static final int resId2131953857 = 2131953857;
	public static final int resId2131953923 = 2131953923;
	public static final int resId2131953984 = 2131953984;
	public static final int resId2131954054 = 2131954054;
	public static final int resId2131954141 = 2131954141;

	public static final int resId2131953778 = 2131953778;
	public static final int resId2131953858 = 2131953858;
	public static final int resId2131953924 = 2131953924;
	public static final int resId2131953985 = 2131953985;
	public static final int resId2131954058 = 2131954058;
	public static final int resId2131954143 = 2131954143;
	
	public static final int resId2131953779 = 2131953779;
	public static final int resId2131953859 = 2131953859;
	public static final int resId2131953925 = 2131953925;
	public static final int resId2131953986 = 2131953986;
	public static final int resId2131954059 = 2131954059;
	public static final int resId2131954144 = 2131954144;
	
	/**
	 * This run of 26 holds the smallest literals in the class. It rises from 2131951726 to
	 * 2131952281, and 2131952281 is exactly one below 2131952282, where the first run starts. Read
	 * by value, the two runs meet without a gap even though they are declared far apart. Inside
	 * this run, 2131951726 is followed by 2131951982, a step of 256.
	 */
	public static final int resId2131951726 = 2131951726;
	public static final int resId2131951982 = 2131951982;
	public static final int resId2131951988 = 2131951988;
	public static final int resId2131951989 = 2131951989;
	public static final int resId2131951991 = 2131951991;
	public static final int resId2131951992 = 2131951992;
	public static final int resId2131951993 = 2131951993;
	public static final int resId2131951994 = 2131951994;
	public static final int resId2131951995 = 2131951995;
	public static final int resId2131951996 = 2131951996;
	public static final int resId2131951997 = 2131951997;
	public static final int resId2131951999 = 2131951999;
	public static final int resId2131952000 = 2131952000;
	public static final int resId2131952001 = 2131952001;
	/**
	 * Another gap inside this run: 2131952001 is followed by 2131952095, a step of 94, so the run
	 * is not a contiguous block either.
	 */
	public static final int resId2131952095 = 2131952095;
	public static final int resId2131952165 = 2131952165;
	public static final int resId2131952178 = 2131952178;
	public static final int resId2131952181 = 2131952181;
	public static final int resId2131952182 = 2131952182;
	public static final int resId2131952184 = 2131952184;
	public static final int resId2131952185 = 2131952185;
	public static final int resId2131952186 = 2131952186;
	public static final int resId2131952187 = 2131952187;
	public static final int resId2131952189 = 2131952189;
	public static final int resId2131952190 = 2131952190;
	public static final int resId2131952281 = 2131952281;
	
	/**
	 * From here the groups have seven rows instead of six. Their first row starts at 2131953358,
	 * lower than any first row of the six-row groups above, whose lowest is 2131953740.
	 */
	public static final int resId2131953358 = 2131953358;
	public static final int resId2131953795 = 2131953795;
	public static final int resId2131953860 = 2131953860;
	public static final int resId2131953926 = 2131953926;
	public static final int resId2131953987 = 2131953987;
	public static final int resId2131954060 = 2131954060;
	public static final int resId2131954145 = 2131954145;

	public static final int resId2131953359 = 2131953359;
	public static final int resId2131953796 = 2131953796;
	public static final int resId2131953861 = 2131953861;
	public static final int resId2131953927 = 2131953927;
	public static final int resId2131953988 = 2131953988;
	public static final int resId2131954061 = 2131954061;
	public static final int resId2131954146 = 2131954146;

	public static final int resId2131953377 = 2131953377;
	public static final int resId2131953797 = 2131953797;
	public static final int resId2131953862 = 2131953862;
	public static final int resId2131953928 = 2131953928;
	public static final int resId2131953989 = 2131953989;
	public static final int resId2131954062 = 2131954062;
	public static final int resId2131954147 = 2131954147;
	
	public static final int resId2131953378 = 2131953378;
	public static final int resId2131953798 = 2131953798;
	public static final int resId2131953863 = 2131953863;
	public static final int resId2131953929 = 2131953929;
	public static final int resId2131953990 = 2131953990;
	public static final int resId2131954063 = 2131954063;
	public static final int resId2131954148 = 2131954148;

	public static final int resId2131953379 = 2131953379;
	public static final int resId2131953799 = 2131953799;
	public static final int resId2131953864 = 2131953864;
	public static final int resId2131953933 = 2131953933;
	public static final int resId2131953991 = 2131953991;
	public static final int resId2131954065 = 2131954065;
	public static final int resId2131954149 = 2131954149;

	public static final int resId2131953380 = 2131953380;
	public static final int resId2131953800 = 2131953800;
	public static final int resId2131953865 = 2131953865;
	public static final int resId2131953934 = 2131953934;
	public static final int resId2131953992 = 2131953992;
	public static final int resId2131954068 = 2131954068;
	public static final int resId2131954150 = 2131954150;

	public static final int resId2131953381 = 2131953381;
	public static final int resId2131953801 = 2131953801;
	public static final int resId2131953866 = 2131953866;
	public static final int resId2131953936 = 2131953936;
	public static final int resId2131953995 = 2131953995;
	public static final int resId2131954069 = 2131954069;
	public static final int resId2131954151 = 2131954151;

	public static final int resId2131953382 = 2131953382;
	public static final int resId2131953802 = 2131953802;
	public static final int resId2131953867 = 2131953867;
	public static final int resId2131953938 = 2131953938;
	public static final int resId2131953996 = 2131953996;
	public static final int resId2131954072 = 2131954072;
	public static final int resId2131954152 = 2131954152;
	
	public static final int resId2131953383 = 2131953383;
	public static final int resId2131953803 = 2131953803;
	public static final int resId2131953868 = 2131953868;
	public static final int resId2131953939 = 2131953939;
	public static final int resId2131953997 = 2131953997;
	public static final int resId2131954074 = 2131954074;
	public static final int resId2131954153 = 2131954153;

	/**
	 * The first column jumps here from 2131953383 to 2131953499, a step of 116. The next group
	 * jumps again to 2131953698, a step of 199.
	 */
	public static final int resId2131953499 = 2131953499;
	public static final int resId2131953804 = 2131953804;
	public static final int resId2131953869 = 2131953869;
	public static final int resId2131953940 = 2131953940;
	public static final int resId2131953998 = 2131953998;
	public static final int resId2131954075 = 2131954075;
	public static final int resId2131954154 = 2131954154;
	
	public static final int resId2131953698 = 2131953698;
	public static final int resId2131953805 = 2131953805;
	public static final int resId2131953870 = 2131953870;
	public static final int resId2131953941 = 2131953941;
	public static final int resId2131953999 = 2131953999;
	public static final int resId2131954076 = 2131954076;
	public static final int resId2131954155 = 2131954155;

	public static final int resId2131953699 = 2131953699;
	public static final int resId2131953806 = 2131953806;
	public static final int resId2131953871 = 2131953871;
	public static final int resId2131953942 = 2131953942;
	public static final int resId2131954001 = 2131954001;
	public static final int resId2131954077 = 2131954077;
	public static final int resId2131954156 = 2131954156;
	
	public static final int resId2131953700 = 2131953700;
	public static final int resId2131953807 = 2131953807;
	public static final int resId2131953872 = 2131953872;
	public static final int resId2131953946 = 2131953946;
	public static final int resId2131954004 = 2131954004;
	public static final int resId2131954078 = 2131954078;
	public static final int resId2131954157 = 2131954157;

	public static final int resId2131953711 = 2131953711;
	public static final int resId2131953808 = 2131953808;
	public static final int resId2131953873 = 2131953873;
	public static final int resId2131953947 = 2131953947;
	public static final int resId2131954005 = 2131954005;
	public static final int resId2131954079 = 2131954079;
	/**
	 * In this group and the next three, the seventh row leaves the sequence the other seventh rows
	 * follow. 2131955309 is 1152 above 2131954157, the seventh row of the group before, and the
	 * later ones continue at 2131955311, 2131955312 and 2131955322.
	 */
	public static final int resId2131955309 = 2131955309;

	public static final int resId2131953714 = 2131953714;
	public static final int resId2131953809 = 2131953809;
	public static final int resId2131953874 = 2131953874;
	public static final int resId2131953948 = 2131953948;
	public static final int resId2131954006 = 2131954006;
	public static final int resId2131954080 = 2131954080;
	public static final int resId2131955311 = 2131955311;

	public static final int resId2131953716 = 2131953716;
	public static final int resId2131953810 = 2131953810;
	public static final int resId2131953875 = 2131953875;
	public static final int resId2131953949 = 2131953949;
	public static final int resId2131954007 = 2131954007;
	public static final int resId2131954081 = 2131954081;
	public static final int resId2131955312 = 2131955312;

	public static final int resId2131953724 = 2131953724;
	public static final int resId2131953811 = 2131953811;
	public static final int resId2131953876 = 2131953876;
	public static final int resId2131953950 = 2131953950;
	public static final int resId2131954009 = 2131954009;
	public static final int resId2131954082 = 2131954082;
	public static final int resId2131955322 = 2131955322;
	
	/**
	 * Groups return to six rows here, and the first row carries on from the seven-row groups:
	 * 2131953724 before, 2131953726 now. The last of these first rows, 2131953739, is one below
	 * 2131953740 at the top of the earlier six-row groups. By value, these groups therefore sit
	 * between the seven-row groups and the six-row groups declared first.
	 */
	public static final int resId2131953726 = 2131953726;
	public static final int resId2131953813 = 2131953813;
	public static final int resId2131953877 = 2131953877;
	public static final int resId2131953951 = 2131953951;
	public static final int resId2131954011 = 2131954011;
	public static final int resId2131954083 = 2131954083;

	public static final int resId2131953727 = 2131953727;
	public static final int resId2131953814 = 2131953814;
	public static final int resId2131953878 = 2131953878;
	public static final int resId2131953952 = 2131953952;
	public static final int resId2131954012 = 2131954012;
	public static final int resId2131954084 = 2131954084;

	public static final int resId2131953728 = 2131953728;
	public static final int resId2131953815 = 2131953815;
	public static final int resId2131953879 = 2131953879;
	public static final int resId2131953953 = 2131953953;
	public static final int resId2131954013 = 2131954013;
	public static final int resId2131954085 = 2131954085;

	public static final int resId2131953729 = 2131953729;
	public static final int resId2131953818 = 2131953818;
	public static final int resId2131953880 = 2131953880;
	public static final int resId2131953954 = 2131953954;
	public static final int resId2131954014 = 2131954014;
	public static final int resId2131954086 = 2131954086;

	public static final int resId2131953730 = 2131953730;
	public static final int resId2131953821 = 2131953821;
	public static final int resId2131953881 = 2131953881;
	public static final int resId2131953955 = 2131953955;
	public static final int resId2131954015 = 2131954015;
	public static final int resId2131954087 = 2131954087;
	
	public static final int resId2131953731 = 2131953731;
	public static final int resId2131953824 = 2131953824;
	public static final int resId2131953882 = 2131953882;
	public static final int resId2131953956 = 2131953956;
	public static final int resId2131954016 = 2131954016;
	public static final int resId2131954088 = 2131954088;

	public static final int resId2131953732 = 2131953732;
	public static final int resId2131953825 = 2131953825;
	public static final int resId2131953883 = 2131953883;
	public static final int resId2131953957 = 2131953957;
	public static final int resId2131954018 = 2131954018;
	public static final int resId2131954090 = 2131954090;

	public static final int resId2131953738 = 2131953738;
	public static final int resId2131953826 = 2131953826;
	public static final int resId2131953884 = 2131953884;
	public static final int resId2131953958 = 2131953958;
	public static final int resId2131954019 = 2131954019;
	public static final int resId2131954093 = 2131954093;

	/**
	 * This is the last literal group; from here on every value comes from an R.string field
	 * instead.
	 */
	public static final int resId2131953739 = 2131953739;
	public static final int resId2131953827 = 2131953827;
	public static final int resId2131953885 = 2131953885;
	public static final int resId2131953959 = 2131953959;
	public static final int resId2131954020 = 2131954020;
	public static final int resId2131954096 = 2131954096;

    // Ids the notification code names.
    public static final int adminTransferContent = com.coloros.melrelio.R.string.admin_transfer_content;
    /**
     * Unlike the literals above, this value is read from the named R.string field, and no number
     * appears in this source. When the resources are regenerated and this class recompiled, the
     * field follows whatever id the resource build assigns.
     */
    public static final int anotherSubscribeChanged = com.coloros.melrelio.R.string.another_subscribe_changed;
    public static final int anotherSubscribeFirstShare = com.coloros.melrelio.R.string.another_subscribe_first_share;
    /**
     * app_delay_title and app_delay_title_alt refer to two separate resources, and nothing here
     * relates them. A caller choosing between them makes that choice on its own.
     */
    public static final int app_delay_content = com.coloros.melrelio.R.string.app_delay_content;
    public static final int app_delay_title = com.coloros.melrelio.R.string.app_delay_title;
    public static final int app_delay_title_alt = com.coloros.melrelio.R.string.app_delay_title_alt;
    /**
     * This reads the same R.string field as call_headup_invite_title a few rows below, so both
     * fields always hold one value. Comparing an id against both cannot tell the two uses apart,
     * and the two can never appear together as case labels in one switch.
     */
    public static final int callHeadupInviteTitle = com.coloros.melrelio.R.string.call_headup_invite_title;
    public static final int callInviteAccepted = com.coloros.melrelio.R.string.call_invite_accepted;
    public static final int callInviteRejected = com.coloros.melrelio.R.string.call_invite_rejected;
    public static final int call_headup_invite_content = com.coloros.melrelio.R.string.call_headup_invite_content;
    /**
     * This duplicates callHeadupInviteTitle above, spelled in snake case. If only one of the two
     * references is repointed at a different resource, the two names stop agreeing.
     */
    public static final int call_headup_invite_title = com.coloros.melrelio.R.string.call_headup_invite_title;
    /**
     * Close-share outcomes come as an agreed pair and a refused pair, each with its own title and
     * content resource, four separate ids in all.
     */
    public static final int closeShareAgreedContent = com.coloros.melrelio.R.string.close_share_agreed_content;
    public static final int closeShareAgreedTitle = com.coloros.melrelio.R.string.close_share_agreed_title;
    public static final int closeShareRefusedContent = com.coloros.melrelio.R.string.close_share_refused_content;
    public static final int closeShareRefusedTitle = com.coloros.melrelio.R.string.close_share_refused_title;
    public static final int dataShareInviteContent = com.coloros.melrelio.R.string.data_share_invite_content;
    public static final int dataShareInviteTitle = com.coloros.melrelio.R.string.data_share_invite_title;
    public static final int detailExitGroupRefuse = com.coloros.melrelio.R.string.detail_exit_group_refuse;
    public static final int enter_fence_content = com.coloros.melrelio.R.string.enter_fence_content;
    /**
     * This is the same resource as enterFenceTitle further down; both read
     * R.string.enter_fence_title, so their values are always equal.
     */
    public static final int enter_fence_title = com.coloros.melrelio.R.string.enter_fence_title;
    public static final int exitFamilyContent = com.coloros.melrelio.R.string.exit_family_content;
    public static final int groupRemoveDetail = com.coloros.melrelio.R.string.group_remove_detail;
    /**
     * The guardian agree entries here are content-only. The refuse case below has both a title and
     * a content id, and shareGuardianAgreeTitle is declared separately further down.
     */
    public static final int guardianAgreeFirstShareContent = com.coloros.melrelio.R.string.guardian_agree_first_share_content;
    public static final int guardianAgreeShareChangedContent = com.coloros.melrelio.R.string.guardian_agree_share_changed_content;
    public static final int guardianRefuseContent = com.coloros.melrelio.R.string.guardian_refuse_content;
    public static final int guardianRefuseTitle = com.coloros.melrelio.R.string.guardian_refuse_title;
    public static final int headup_reject_content = com.coloros.melrelio.R.string.headup_reject_content;
    public static final int headup_reject_title = com.coloros.melrelio.R.string.headup_reject_title;
    public static final int health_open_permission_content = com.coloros.melrelio.R.string.health_open_permission_content;
    public static final int health_open_permission_title = com.coloros.melrelio.R.string.health_open_permission_title;
    /**
     * Heart-rate ids exist only as high and low content; no matching title field is declared in
     * this class.
     */
    public static final int heart_rate_high_content = com.coloros.melrelio.R.string.heart_rate_high_content;
    public static final int heart_rate_low_content = com.coloros.melrelio.R.string.heart_rate_low_content;
    public static final int invite_family_content = com.coloros.melrelio.R.string.invite_family_content;
    public static final int join_family_content = com.coloros.melrelio.R.string.join_family_content;
    public static final int leave_fence_content = com.coloros.melrelio.R.string.leave_fence_content;
    public static final int leave_fence_title = com.coloros.melrelio.R.string.leave_fence_title;
    /**
     * Logout outcomes: agreed has a title and content, while rejected has only a title. The
     * uninstall trio further down has the same shape, and the withdraw trio matches it with
     * withdrawAgreeMessage in the content slot.
     */
    public static final int logoutAgreedContent = com.coloros.melrelio.R.string.logout_agreed_content;
    public static final int logoutAgreedTitle = com.coloros.melrelio.R.string.logout_agreed_title;
    public static final int logoutRejectedTitle = com.coloros.melrelio.R.string.logout_rejected_title;
    /**
     * These seven member content ids have suffixes that match req content ids below: AppLimit,
     * DisableChange, DisableClose, DisableSet, LimitClose, LimitOpen and WhiteList.
     * reqAppDisableContent has no member counterpart in this class.
     */
    public static final int memberAppLimitContent = com.coloros.melrelio.R.string.member_app_limit_content;
    public static final int memberDisableChangeContent = com.coloros.melrelio.R.string.member_disable_change_content;
    public static final int memberDisableCloseContent = com.coloros.melrelio.R.string.member_disable_close_content;
    public static final int memberDisableSetContent = com.coloros.melrelio.R.string.member_disable_set_content;
    public static final int memberLimitCloseContent = com.coloros.melrelio.R.string.member_limit_close_content;
    public static final int memberLimitOpenContent = com.coloros.melrelio.R.string.member_limit_open_content;
    public static final int memberWhiteListContent = com.coloros.melrelio.R.string.member_white_list_content;
    public static final int notificationActionOpen = com.coloros.melrelio.R.string.notification_action_open;
    public static final int notificationButtonText = com.coloros.melrelio.R.string.notification_button_text;
    public static final int notificationDetailDissolve = com.coloros.melrelio.R.string.notification_detail_dissolve;
    public static final int notificationDetailDissolveByMember = com.coloros.melrelio.R.string.notification_detail_dissolve_by_member;
    /**
     * This is the same resource as notification_share_data a few rows below, so the two fields
     * hold one value and cannot be told apart by id.
     */
    public static final int notificationShareData = com.coloros.melrelio.R.string.notification_share_data;
    public static final int notification_button_detail = com.coloros.melrelio.R.string.notification_button_detail;
    public static final int notification_go_to_open = com.coloros.melrelio.R.string.notification_go_to_open;
    /**
     * This duplicates notificationShareData above under a snake-case name, reading the same
     * R.string field.
     */
    public static final int notification_share_data = com.coloros.melrelio.R.string.notification_share_data;
    public static final int notification_view = com.coloros.melrelio.R.string.notification_view;
    /**
     * Two observe-error content ids; the uninstalled one is a separate resource, not a format
     * argument of the first.
     */
    public static final int observeErrorContent = com.coloros.melrelio.R.string.observe_error_content;
    public static final int observeErrorUninstalledContent = com.coloros.melrelio.R.string.observe_error_uninstalled_content;
    public static final int open_system_limit_for_adult_title = com.coloros.melrelio.R.string.open_system_limit_for_adult_title;
    public static final int phone_limit_update_title = com.coloros.melrelio.R.string.phone_limit_update_title;
    /**
     * Request ids mostly come as a Title and Content pair per topic. reqLimitChangeTitle has no
     * content partner, and reqAppLimitTitleFamilyApp is a second app-limit title, so code pairing
     * titles with content cannot assume a one-to-one match.
     */
    public static final int reqAppDisableContent = com.coloros.melrelio.R.string.req_app_disable_content;
    public static final int reqAppDisableTitle = com.coloros.melrelio.R.string.req_app_disable_title;
    public static final int reqAppLimitContent = com.coloros.melrelio.R.string.req_app_limit_content;
    public static final int reqAppLimitTitle = com.coloros.melrelio.R.string.req_app_limit_title;
    public static final int reqAppLimitTitleFamilyApp = com.coloros.melrelio.R.string.req_app_limit_title_family_app;
    public static final int reqDisableChangeContent = com.coloros.melrelio.R.string.req_disable_change_content;
    public static final int reqDisableChangeTitle = com.coloros.melrelio.R.string.req_disable_change_title;
    public static final int reqDisableCloseContent = com.coloros.melrelio.R.string.req_disable_close_content;
    public static final int reqDisableCloseTitle = com.coloros.melrelio.R.string.req_disable_close_title;
    public static final int reqDisableSetContent = com.coloros.melrelio.R.string.req_disable_set_content;
    public static final int reqDisableSetTitle = com.coloros.melrelio.R.string.req_disable_set_title;
    /**
     * This is the only req title in this block with no req content id of the same topic.
     */
    public static final int reqLimitChangeTitle = com.coloros.melrelio.R.string.req_limit_change_title;
    public static final int reqLimitCloseContent = com.coloros.melrelio.R.string.req_limit_close_content;
    public static final int reqLimitCloseTitle = com.coloros.melrelio.R.string.req_limit_close_title;
    public static final int reqLimitOpenContent = com.coloros.melrelio.R.string.req_limit_open_content;
    public static final int reqLimitOpenTitle = com.coloros.melrelio.R.string.req_limit_open_title;
    public static final int reqWhiteListContent = com.coloros.melrelio.R.string.req_white_list_content;
    public static final int reqWhiteListTitle = com.coloros.melrelio.R.string.req_white_list_title;
    public static final int responseActionText = com.coloros.melrelio.R.string.response_action_text;
    /**
     * Eight share-added ids: One through Four, each with and without WithFitness. Nothing here
     * maps a count to a field, so code picking one by a number needs its own mapping, and no fifth
     * id exists.
     */
    public static final int shareAddedFour = com.coloros.melrelio.R.string.share_added_four;
    public static final int shareAddedFourWithFitness = com.coloros.melrelio.R.string.share_added_four_with_fitness;
    public static final int shareAddedOne = com.coloros.melrelio.R.string.share_added_one;
    public static final int shareAddedOneWithFitness = com.coloros.melrelio.R.string.share_added_one_with_fitness;
    public static final int shareAddedThree = com.coloros.melrelio.R.string.share_added_three;
    public static final int shareAddedThreeWithFitness = com.coloros.melrelio.R.string.share_added_three_with_fitness;
    public static final int shareAddedTwo = com.coloros.melrelio.R.string.share_added_two;
    public static final int shareAddedTwoWithFitness = com.coloros.melrelio.R.string.share_added_two_with_fitness;
    /**
     * This is the same resource as share_data_stop_content a few rows below; the pair always holds
     * one value.
     */
    public static final int shareDataStopContent = com.coloros.melrelio.R.string.share_data_stop_content;
    public static final int shareGuardianAgreeTitle = com.coloros.melrelio.R.string.share_guardian_agree_title;
    /**
     * Share-removed has a plain and a WithFitness form, mirroring the share-added ids above but
     * with no count.
     */
    public static final int shareRemoved = com.coloros.melrelio.R.string.share_removed;
    public static final int shareRemovedWithFitness = com.coloros.melrelio.R.string.share_removed_with_fitness;
    /**
     * This duplicates shareDataStopContent above, reading the same R.string field.
     */
    public static final int share_data_stop_content = com.coloros.melrelio.R.string.share_data_stop_content;
    /**
     * Seven numbered subscribe content ids. Only 2, 3, 6 and 7 have an Alt form, so there is no
     * Alt field for 1, 4 or 5.
     */
    public static final int subscribeContent1Text = com.coloros.melrelio.R.string.subscribe_content1_text;
    public static final int subscribeContent2Text = com.coloros.melrelio.R.string.subscribe_content2_text;
    public static final int subscribeContent2TextAlt = com.coloros.melrelio.R.string.subscribe_content2_text_alt;
    public static final int subscribeContent3Text = com.coloros.melrelio.R.string.subscribe_content3_text;
    public static final int subscribeContent3TextAlt = com.coloros.melrelio.R.string.subscribe_content3_text_alt;
    public static final int subscribeContent4Text = com.coloros.melrelio.R.string.subscribe_content4_text;
    public static final int subscribeContent5Text = com.coloros.melrelio.R.string.subscribe_content5_text;
    public static final int subscribeContent6Text = com.coloros.melrelio.R.string.subscribe_content6_text;
    public static final int subscribeContent6TextAlt = com.coloros.melrelio.R.string.subscribe_content6_text_alt;
    public static final int subscribeContent7Text = com.coloros.melrelio.R.string.subscribe_content7_text;
    public static final int subscribeContent7TextAlt = com.coloros.melrelio.R.string.subscribe_content7_text_alt;
    /**
     * Subscribe feedback comes as accepted and rejected ids, two separate resources.
     */
    public static final int subscribeFeedbackAccepted = com.coloros.melrelio.R.string.subscribe_feedback_accepted;
    public static final int subscribeFeedbackRejected = com.coloros.melrelio.R.string.subscribe_feedback_rejected;
    public static final int subscribe_invalid_for_not_child_content = com.coloros.melrelio.R.string.subscribe_invalid_for_not_child_content;
    public static final int uninstallAgreedContent = com.coloros.melrelio.R.string.uninstall_agreed_content;
    public static final int uninstallAgreedTitle = com.coloros.melrelio.R.string.uninstall_agreed_title;
    public static final int uninstallRejectedTitle = com.coloros.melrelio.R.string.uninstall_rejected_title;
    public static final int usageLimitDeleteTitle = com.coloros.melrelio.R.string.usage_limit_delete_title;
    public static final int usernameContent = com.coloros.melrelio.R.string.username_content;
    public static final int viewDetail = com.coloros.melrelio.R.string.view_detail;
    public static final int viewDetailsButton = com.coloros.melrelio.R.string.view_details_button;
    public static final int withdrawAgreeMessage = com.coloros.melrelio.R.string.withdraw_agree_message;
    public static final int withdrawAgreedTitle = com.coloros.melrelio.R.string.withdraw_agreed_title;
    public static final int withdrawRejectedTitle = com.coloros.melrelio.R.string.withdraw_rejected_title;
    /**
     * The usage permission title has a secondary form as a separate resource; the two ids differ
     * by resource, not by a format argument.
     */
    public static final int usage_permission_title = com.coloros.melrelio.R.string.usage_permission_title;
    public static final int usage_permission_title_secondary = com.coloros.melrelio.R.string.usage_permission_title_secondary;
    public static final int permissionGranted = com.coloros.melrelio.R.string.permission_granted;
    /**
     * Uninstall responses cover rejected and approved titles, an approved description and an
     * action button. These are separate resources from uninstallAgreedTitle and
     * uninstallRejectedTitle above. The withdraw set that follows has only the two titles, while
     * account logout again has all four.
     */
    public static final int uninstall_response_rejected_title = com.coloros.melrelio.R.string.uninstall_response_rejected_title;
    public static final int uninstall_response_approved_title = com.coloros.melrelio.R.string.uninstall_response_approved_title;
    public static final int uninstall_response_approved_description = com.coloros.melrelio.R.string.uninstall_response_approved_description;
    public static final int uninstall_action_button = com.coloros.melrelio.R.string.uninstall_action_button;
    /**
     * The withdraw response set has no approved description or action button, unlike the uninstall
     * and account-logout sets around it.
     */
    public static final int withdraw_pip_auth_response_rejected_title = com.coloros.melrelio.R.string.withdraw_pip_auth_response_rejected_title;
    public static final int withdraw_pip_auth_response_approved_title = com.coloros.melrelio.R.string.withdraw_pip_auth_response_approved_title;
    public static final int account_logout_response_rejected_title = com.coloros.melrelio.R.string.account_logout_response_rejected_title;
    public static final int account_logout_response_approved_title = com.coloros.melrelio.R.string.account_logout_response_approved_title;
    public static final int account_logout_response_approved_description = com.coloros.melrelio.R.string.account_logout_response_approved_description;
    public static final int account_logout_action_button = com.coloros.melrelio.R.string.account_logout_action_button;
    /**
     * Three health summary ids — healthDataSummary, its Variant and defaultHealthSummary — each a
     * separate resource.
     */
    public static final int healthDataSummary = com.coloros.melrelio.R.string.health_data_summary;
    public static final int healthDataSummaryVariant = com.coloros.melrelio.R.string.health_data_summary_variant;
    public static final int childShareRequestTitle = com.coloros.melrelio.R.string.child_share_request_title;
    public static final int childShareChangeTitle = com.coloros.melrelio.R.string.child_share_change_title;
    public static final int defaultHealthSummary = com.coloros.melrelio.R.string.default_health_summary;
    /**
     * Guardian response titles come in a plain and an Other form, followed by a title and label
     * pair for another permission.
     */
    public static final int guardianResponseTitle = com.coloros.melrelio.R.string.guardian_response_title;
    public static final int guardianResponseOtherTitle = com.coloros.melrelio.R.string.guardian_response_other_title;
    public static final int anotherPermissionForChildTitle = com.coloros.melrelio.R.string.another_permission_for_child_title;
    public static final int anotherPermissionForChildLabel = com.coloros.melrelio.R.string.another_permission_for_child_label;
    /**
     * App-limit texts follow: list and rule titles, then old and new setting titles for showing a
     * change side by side.
     */
    public static final int limitedAppsTitle = com.coloros.melrelio.R.string.limited_apps_title;
    public static final int limitRuleTitle = com.coloros.melrelio.R.string.limit_rule_title;
    public static final int appListTitle = com.coloros.melrelio.R.string.app_list_title;
    public static final int oldSettingTitle = com.coloros.melrelio.R.string.old_setting_title;
    public static final int newSettingTitle = com.coloros.melrelio.R.string.new_setting_title;
    /**
     * Setting-change, switch-on and switch-off texts appear here and again with a parent prefix
     * below. The two sets are separate resources, so editing one set's wording leaves the other
     * unchanged.
     */
    public static final int appLimitSettingChangeText = com.coloros.melrelio.R.string.app_limit_setting_change_text;
    public static final int appLimitSwitchOnText = com.coloros.melrelio.R.string.app_limit_switch_on_text;
    public static final int appLimitSwitchOffText = com.coloros.melrelio.R.string.app_limit_switch_off_text;
    public static final int limitSettingTitle = com.coloros.melrelio.R.string.limit_setting_title;
    public static final int parentAppLimitSwitchOnText = com.coloros.melrelio.R.string.parent_app_limit_switch_on_text;
    public static final int parentAppLimitSwitchOffText = com.coloros.melrelio.R.string.parent_app_limit_switch_off_text;
    public static final int parentAppLimitSettingText = com.coloros.melrelio.R.string.parent_app_limit_setting_text;
    /**
     * The close-share title and content here are separate resources from the agreed and refused
     * close-share ids near the top of this block.
     */
    public static final int closeShareContent = com.coloros.melrelio.R.string.close_share_content;
    public static final int closeShareTitle = com.coloros.melrelio.R.string.close_share_title;
    /**
     * The disable-time and restriction titles below form parallel sets of enabled, disabled,
     * setting-changed and white-list-changed. They read different resources even where the names
     * line up.
     */
    public static final int appDisableTimeTitle = com.coloros.melrelio.R.string.app_disable_time_title;
    public static final int disableTimeDisabledTitle = com.coloros.melrelio.R.string.disable_time_disabled_title;
    public static final int disableTimeEnabledTitle = com.coloros.melrelio.R.string.disable_time_enabled_title;
    public static final int disableTimeSettingChangedTitle = com.coloros.melrelio.R.string.disable_time_setting_changed_title;
    public static final int disableTimeWhiteListChangedTitle = com.coloros.melrelio.R.string.disable_time_white_list_changed_title;
    public static final int restrictionSettingChangedTitle = com.coloros.melrelio.R.string.restriction_setting_changed_title;
    public static final int restrictionEnabledTitle = com.coloros.melrelio.R.string.restriction_enabled_title;
    public static final int restrictionDisabledTitle = com.coloros.melrelio.R.string.restriction_disabled_title;
    public static final int restrictionWhiteListChangedTitle = com.coloros.melrelio.R.string.restriction_white_list_changed_title;
    /**
     * This is a dedicated id for the case of no white-listed app, next to a restriction period
     * label.
     */
    public static final int disableTimeNoWhiteApp = com.coloros.melrelio.R.string.disable_time_no_white_app;
    public static final int restrictionPeriodLabel = com.coloros.melrelio.R.string.restriction_period_label;
    /**
     * These change titles and labels — hidden day, white apps, previous and current setting,
     * day-and-time, time only — are separate from oldSettingTitle and newSettingTitle above and
     * from the disable-time old and new settings at the end.
     */
    public static final int hiddenDayChangedTitle = com.coloros.melrelio.R.string.hidden_day_changed_title;
    public static final int whiteAppsChangedTitle = com.coloros.melrelio.R.string.white_apps_changed_title;
    public static final int previousSettingLabel = com.coloros.melrelio.R.string.previous_setting_label;
    public static final int emptyWhiteAppsText = com.coloros.melrelio.R.string.empty_white_apps_text;
    public static final int currentSettingLabel = com.coloros.melrelio.R.string.current_setting_label;
    public static final int dayAndTimeChangedTitle = com.coloros.melrelio.R.string.day_and_time_changed_title;
    public static final int timeOnlyChangedTitle = com.coloros.melrelio.R.string.time_only_changed_title;
    /**
     * Phone-limit titles for cleared and changed, separate from phone_limit_update_title earlier
     * in this block.
     */
    public static final int phone_limit_cleared_by_parent_title = com.coloros.melrelio.R.string.phone_limit_cleared_by_parent_title;
    public static final int phone_limit_changed_by_parent_title = com.coloros.melrelio.R.string.phone_limit_changed_by_parent_title;
    /**
     * The fence text and time ids sit beside three title fields. fenceTitle is its own resource,
     * while enterFenceTitle repeats enter_fence_title.
     */
    public static final int fenceContentText = com.coloros.melrelio.R.string.fence_content_text;
    public static final int enterFenceTimeText = com.coloros.melrelio.R.string.enter_fence_time_text;
    /**
     * This reads R.string.enter_fence_title, the same field as enter_fence_title above, so the two
     * values are always equal.
     */
    public static final int enterFenceTitle = com.coloros.melrelio.R.string.enter_fence_title;
    /**
     * Exit-manager response ids come as a title and content pair.
     */
    public static final int exitManagerResponseTitle = com.coloros.melrelio.R.string.exit_manager_response_title;
    public static final int exitManagerResponseContent = com.coloros.melrelio.R.string.exit_manager_response_content;
    public static final int fenceTimeText = com.coloros.melrelio.R.string.fence_time_text;
    public static final int fenceTitle = com.coloros.melrelio.R.string.fence_title;
    /**
     * Group card ids: disabled text and content text are separate resources.
     */
    public static final int groupCardDisabledText = com.coloros.melrelio.R.string.group_card_disabled_text;
    public static final int groupCardContentText = com.coloros.melrelio.R.string.group_card_content_text;
    /**
     * Permission buttons pair with content ids for Install, Update and Login. The later content
     * ids (RunPer, Some, ShareAll) sit next to generic button ids (Open, Set, OpenAlready) instead
     * of a matching button.
     */
    public static final int permissionButtonInstall = com.coloros.melrelio.R.string.permission_button_install;
    public static final int permissionContentInstall = com.coloros.melrelio.R.string.permission_content_install;
    public static final int permissionButtonUpdate = com.coloros.melrelio.R.string.permission_button_update;
    public static final int permissionContentUpdate = com.coloros.melrelio.R.string.permission_content_update;
    public static final int permissionButtonLogin = com.coloros.melrelio.R.string.permission_button_login;
    public static final int permissionContentLogin = com.coloros.melrelio.R.string.permission_content_login;
    public static final int contentButtonOpen = com.coloros.melrelio.R.string.content_button_open;
    public static final int permissionContentRunPer = com.coloros.melrelio.R.string.permission_content_run_per;
    public static final int permissionContentSome = com.coloros.melrelio.R.string.permission_content_some;
    public static final int contentButtonSet = com.coloros.melrelio.R.string.content_button_set;
    public static final int permissionContentShareAll = com.coloros.melrelio.R.string.permission_content_share_all;
    public static final int contentButtonOpenAlready = com.coloros.melrelio.R.string.content_button_open_already;
    public static final int openPermissionTitle = com.coloros.melrelio.R.string.open_permission_title;
    /**
     * Message ids: an end-alert text and a title.
     */
    public static final int messageEndAlertNever = com.coloros.melrelio.R.string.message_end_alert_never;
    public static final int messageTitle = com.coloros.melrelio.R.string.message_title;
    /**
     * Two system-limit descriptions, one carrying an Os14 suffix, plus a title. Which description
     * applies is decided by the code that reads them, not here.
     */
    public static final int systemLimitDescriptionOs14 = com.coloros.melrelio.R.string.system_limit_description_os14;
    public static final int systemLimitDescription = com.coloros.melrelio.R.string.system_limit_description;
    public static final int systemLimitTitle = com.coloros.melrelio.R.string.system_limit_title;
    /**
     * Permission notes: Usage, UsageLimit, TimeLimit and ManualLimit each have a Variant, while
     * Location, Security and SystemSecurity do not. TitleSuccess and Title are separate resources.
     */
    public static final int permissionNoteLocation = com.coloros.melrelio.R.string.permission_note_location;
    public static final int permissionNoteUsage = com.coloros.melrelio.R.string.permission_note_usage;
    public static final int permissionNoteUsageVariant = com.coloros.melrelio.R.string.permission_note_usage_variant;
    public static final int permissionNoteUsageLimit = com.coloros.melrelio.R.string.permission_note_usage_limit;
    public static final int permissionNoteUsageLimitVariant = com.coloros.melrelio.R.string.permission_note_usage_limit_variant;
    public static final int permissionNoteSecurity = com.coloros.melrelio.R.string.permission_note_security;
    public static final int permissionNoteSystemSecurity = com.coloros.melrelio.R.string.permission_note_system_security;
    public static final int permissionNoteTimeLimit = com.coloros.melrelio.R.string.permission_note_time_limit;
    public static final int permissionNoteTimeLimitVariant = com.coloros.melrelio.R.string.permission_note_time_limit_variant;
    public static final int permissionNoteManualLimit = com.coloros.melrelio.R.string.permission_note_manual_limit;
    public static final int permissionNoteManualLimitVariant = com.coloros.melrelio.R.string.permission_note_manual_limit_variant;
    public static final int permissionNoteTitleSuccess = com.coloros.melrelio.R.string.permission_note_title_success;
    public static final int permissionNoteTitle = com.coloros.melrelio.R.string.permission_note_title;
    /**
     * Permission request title and hint, followed by request texts per permission combination.
     */
    public static final int permissionRequestTitle = com.coloros.melrelio.R.string.permission_request_title;
    public static final int permissionRequestHint = com.coloros.melrelio.R.string.permission_request_hint;
    /**
     * FamilyApp forms exist for Usage, LocationUsage, UsageSecurity and All only. Location,
     * Security and LocationSecurity have no FamilyApp field here.
     */
    public static final int requestLocation = com.coloros.melrelio.R.string.request_location;
    public static final int requestUsage = com.coloros.melrelio.R.string.request_usage;
    public static final int requestUsageFamilyApp = com.coloros.melrelio.R.string.request_usage_family_app;
    public static final int requestLocationUsage = com.coloros.melrelio.R.string.request_location_usage;
    public static final int requestLocationUsageFamilyApp = com.coloros.melrelio.R.string.request_location_usage_family_app;
    public static final int requestSecurity = com.coloros.melrelio.R.string.request_security;
    public static final int requestLocationSecurity = com.coloros.melrelio.R.string.request_location_security;
    public static final int requestUsageSecurity = com.coloros.melrelio.R.string.request_usage_security;
    public static final int requestUsageSecurityFamilyApp = com.coloros.melrelio.R.string.request_usage_security_family_app;
    public static final int requestAll = com.coloros.melrelio.R.string.request_all;
    public static final int requestAllFamilyApp = com.coloros.melrelio.R.string.request_all_family_app;
    /**
     * Request title and description pairs for uninstall, withdraw and account logout. All three
     * have a description here, unlike the response sets above, where withdraw lacks one.
     */
    public static final int uninstall_request_title = com.coloros.melrelio.R.string.uninstall_request_title;
    public static final int uninstall_request_description = com.coloros.melrelio.R.string.uninstall_request_description;
    public static final int withdraw_pip_auth_request_title = com.coloros.melrelio.R.string.withdraw_pip_auth_request_title;
    public static final int withdraw_pip_auth_request_description = com.coloros.melrelio.R.string.withdraw_pip_auth_request_description;
    public static final int account_logout_request_title = com.coloros.melrelio.R.string.account_logout_request_title;
    public static final int account_logout_request_description = com.coloros.melrelio.R.string.account_logout_request_description;
    /**
     * Security status text and content prefix, the shared and share button texts, and invite
     * content text, each a separate resource.
     */
    public static final int securityStatusText = com.coloros.melrelio.R.string.security_status_text;
    public static final int securityContentPrefix = com.coloros.melrelio.R.string.security_content_prefix;
    public static final int sharedButtonText = com.coloros.melrelio.R.string.shared_button_text;
    public static final int shareButtonText = com.coloros.melrelio.R.string.share_button_text;
    public static final int inviteContentText = com.coloros.melrelio.R.string.invite_content_text;
    /**
     * The update-app message has available and unavailable forms as two more separate ids.
     */
    public static final int update_app_message = com.coloros.melrelio.R.string.update_app_message;
    public static final int update_app_available = com.coloros.melrelio.R.string.update_app_available;
    public static final int update_app_unavailable = com.coloros.melrelio.R.string.update_app_unavailable;
    /**
     * Video call ids cover the default invite action, waiting and reply texts, the invite-sent
     * text, and ok and failed feedback.
     */
    public static final int video_call_invite_default_action = com.coloros.melrelio.R.string.video_call_invite_default_action;
    public static final int video_call_waiting_for_reply = com.coloros.melrelio.R.string.video_call_waiting_for_reply;
    public static final int video_call_reply = com.coloros.melrelio.R.string.video_call_reply;
    public static final int video_call_invite_sent = com.coloros.melrelio.R.string.video_call_invite_sent;
    public static final int video_call_feedback_ok = com.coloros.melrelio.R.string.video_call_feedback_ok;
    public static final int video_call_feedback_failed = com.coloros.melrelio.R.string.video_call_feedback_failed;
    /**
     * Disable-time setting ids with old and new forms, separate from the other old, new, previous
     * and current setting ids above.
     */
    public static final int disableTimeSetting = com.coloros.melrelio.R.string.disable_time_setting;
    public static final int disableTimeOldSetting = com.coloros.melrelio.R.string.disable_time_old_setting;
    public static final int disableTimeNewSetting = com.coloros.melrelio.R.string.disable_time_new_setting;
    /**
     * The EMPTY_HINT names do not match their resources. TODAY reads notify_mailbox_empty_guard,
     * PREVIOUS reads notify_mailbox_empty_request and ALL reads notify_mailbox_empty_message, so
     * the resource name, not the field name, tells which text an id selects.
     */
    public static final int EMPTY_HINT_TODAY = com.coloros.melrelio.R.string.notify_mailbox_empty_guard;
    public static final int EMPTY_HINT_PREVIOUS = com.coloros.melrelio.R.string.notify_mailbox_empty_request;
    public static final int EMPTY_HINT_ALL = com.coloros.melrelio.R.string.notify_mailbox_empty_message;
    /**
     * The upper-case, camel-case and snake-case names in this block are spelling only; Java treats
     * every one of these fields the same way.
     */
    public static final int SPECIAL_SENDER_NAME = com.coloros.melrelio.R.string.notify_mailbox_special_sender_name;
}
