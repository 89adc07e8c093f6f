/*
 * Collects the int arrays of attribute ids that other code passes when it reads styled attributes,
 * so that a view or preference can pull its values out of one TypedArray by position. The first
 * group of fields reuses arrays from the generated R.styleable class by reference, and the
 * attrGroup arrays after them write their ids out as numbers. The class has only static final
 * fields and no methods, and all of them are built together when the class first initializes. A
 * reader's index means a position inside one particular array, so reordering, inserting or
 * removing an entry shifts every later index of that array.
 */
package app.styleable;

/**
 * Attribute id arrays used when reading styled attributes.
 */
public final class StyleableAttributes {
    // Arrays of the ui/customviews views, declared in res/values/attrs_customviews.xml.
    public static final int[] AwardsView = com.melvevo.reddit.R.styleable.AwardsView;
    /**
     * The field holds the same array object as R.styleable.CommentsCountTextView rather than a
     * copy, because assigning an array copies only the reference. A write into either name changes
     * what both of them see.
     */
    public static final int[] CommentsCountTextView = com.melvevo.reddit.R.styleable.CommentsCountTextView;
    /**
     * Because the value is the R.styleable array itself, the index constants generated beside it
     * in R.styleable line up with a TypedArray read through this field. The literal attrGroup
     * arrays further down have no such pairing and are indexed by counting positions.
     */
    public static final int[] EmptyRecyclerView = com.melvevo.reddit.R.styleable.EmptyRecyclerView;
    /**
     * The value is read from R.styleable rather than written out, so it follows whatever ids the
     * current build assigns to EmptyStateView.
     */
    public static final int[] EmptyStateView = com.melvevo.reddit.R.styleable.EmptyStateView;
    /**
     * The final modifier only stops the field from being reassigned. The elements can still be
     * written, and a write is seen by every reader of this field and of R.styleable.FavoriteChip.
     */
    public static final int[] FavoriteChip = com.melvevo.reddit.R.styleable.FavoriteChip;
    /**
     * Refers to R.styleable.InstanceView under the field name INSTANCE_VIEW, so code that reads
     * InstanceView attributes through this class must use that spelling.
     */
    public static final int[] INSTANCE_VIEW = com.melvevo.reddit.R.styleable.InstanceView;
    /**
     * A TypedArray obtained with this array has one slot per element, and the caller should
     * recycle it after reading, as with any TypedArray.
     */
    public static final int[] ProgressView = com.melvevo.reddit.R.styleable.ProgressView;
    /**
     * The field is assigned during the static initialization of this class. The first access to
     * any field here therefore builds all of the arrays and also loads R.styleable.
     */
    public static final int[] SubscribeChip = com.melvevo.reddit.R.styleable.SubscribeChip;
    /**
     * Slot i of a TypedArray read with this array corresponds to element i of
     * R.styleable.TableTextView. That is why the two must stay the same object.
     */
    public static final int[] TableTextView = com.melvevo.reddit.R.styleable.TableTextView;
    /**
     * The layout reads its attributes through this reference, so the slot order is
     * R.styleable.ThemeSelectorLayout's order.
     */
    public static final int[] ThemeSelectorLayout = com.melvevo.reddit.R.styleable.ThemeSelectorLayout;
    public static final int[] SwitchSettingView = com.melvevo.reddit.R.styleable.SwitchSettingView;
    /**
     * RedditBooleanPreference and RedditMultiPreference below are separate styleables. An index
     * taken from one does not apply to the other.
     */
    public static final int[] RedditBooleanPreference = com.melvevo.reddit.R.styleable.RedditBooleanPreference;
    public static final int[] RedditMultiPreference = com.melvevo.reddit.R.styleable.RedditMultiPreference;
    /**
     * Bound to R.styleable.NumberPickerPreference. The indexes to use with it are those generated
     * for that styleable, whatever the field is called.
     */
    public static final int[] numberPickerAttrs = com.melvevo.reddit.R.styleable.NumberPickerPreference;
    /**
     * Bound to R.styleable.LinkTextView, so reading through applyThemeAttrs yields LinkTextView's
     * attributes in LinkTextView's order. The field name does not change which styleable is read.
     */
    public static final int[] applyThemeAttrs = com.melvevo.reddit.R.styleable.LinkTextView;
    public static final int[] baseThemePreviewSelectorView = com.melvevo.reddit.R.styleable.BaseThemePreviewSelectorView;
    public static final int[] searchOptionsView = com.melvevo.reddit.R.styleable.SearchOptionsView;
    public static final int[] statefulIconButton = com.melvevo.reddit.R.styleable.StatefulIconButton;
    /**
     * This is the last alias of an R.styleable array. From the next field on, the ids are literals
     * that are fixed in source.
     */
    public static final int[] subredditCustomView = com.melvevo.reddit.R.styleable.SubredditCustomView;
    /**
     * These literal ids match a build only while its attributes keep exactly these values, because
     * nothing regenerates them. They are listed in ascending order, which
     * Theme.obtainStyledAttributes requires of the ids it is given. With 9 ids, index 0 reads
     * 2130968682 and index 8 reads 2130970104.
     */
    public static final int[] attrGroup1 = new int[] {
        2130968682,
        2130968968,
        2130968969,
        2130968970,
        2130969051,
        2130969287,
        2130969822,
        2130969960,
        2130970104,
    };
    /**
     * There are 29 ids here in ascending order. The id 2130969093 sits at index 12 in this array,
     * at index 3 in attrGroup16 and at index 0 in attrGroup63. An index is therefore meaningful
     * only for the array it was counted in.
     */
    public static final int[] attrGroup2 = new int[] {
        2130968765,
        2130968772,
        2130968773,
        2130968980,
        2130968981,
        2130968982,
        2130968983,
        2130968984,
        2130968985,
        2130969025,
        2130969053,
        2130969054,
        2130969093,
        2130969241,
        2130969249,
        2130969257,
        2130969258,
        2130969274,
        2130969289,
        2130969314,
        2130969444,
        2130969685,
        2130969740,
        2130969759,
        2130969760,
        2130969923,
        2130969927,
        2130970058,
        2130970072,
    };
    /**
     * With a single id, the TypedArray has one slot at index 0. The trailing comma written after
     * the last element elsewhere is optional in Java and adds no element.
     */
    public static final int[] attrGroup3 = new int[] {
        16842931
    };
    /**
     * 16843071 also opens attrGroup38 at index 0 but sits at index 11 in attrGroup53, because that
     * array holds smaller ids before it.
     */
    public static final int[] attrGroup4 = new int[] {
        16843071
    };
    /**
     * This array is empty, so a TypedArray read with it has length 0 and has no valid index.
     * attrGroup19, attrGroup96, attrGroup97 and attrGroup98 are empty too, and each `new int[] {}`
     * is a distinct object.
     */
    public static final int[] attrGroup5 = new int[] {
    };
    /**
     * 2130968765 and 2130968772 take indexes 0 and 1 here, as they do in attrGroup2. However,
     * 2130969241 is at index 3 here and at index 13 there, so shared ids do not share positions.
     */
    public static final int[] attrGroup6 = new int[] {
        2130968765,
        2130968772,
        2130968913,
        2130969241,
        2130969927,
        2130970072,
    };
    /**
     * The ids are consecutive, so index i reads 2130968578 + i for i from 0 to 2. For example,
     * index 2 reads 2130968580.
     */
    public static final int[] attrGroup7 = new int[] {
        2130968578,
        2130968579,
        2130968580,
    };
    /**
     * The two ids are far apart in value, but their TypedArray slots are still adjacent:
     * 2130969125 is at index 0 and 2130969295 is at index 1.
     */
    public static final int[] attrGroup8 = new int[] {
        2130969125,
        2130969295,
    };
    public static final int[] attrGroup9 = new int[] {
        2130968719,
        2130968721,
    };
    public static final int[] attrGroup10 = new int[] {
        2130968742,
    };
    /**
     * The ids are consecutive, from 2130968722 to 2130968724. attrGroup9 just above stops at
     * 2130968721 and skips 2130968720, so the two arrays do not form one run.
     */
    public static final int[] attrGroup11 = new int[] {
        2130968722,
        2130968723,
        2130968724,
    };
    /**
     * Ascending order puts 16842994 first, ahead of the seven larger ids, so it reads from index
     * 0. The last id, 2130969868, is at index 7.
     */
    public static final int[] attrGroup12 = new int[] {
        16842994,
        2130968835,
        2130968838,
        2130969433,
        2130969434,
        2130969681,
        2130969850,
        2130969868,
    };
    /**
     * Holds the same six ids in the same order as attrGroup193. The two are separate array
     * objects, so a change to one's elements leaves the other as it is.
     */
    public static final int[] attrGroup13 = new int[] {
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533,
    };
    /**
     * 16843161 is at index 1 here but at index 0 in attrGroup15 and in attrGroup194, because
     * 16842960 precedes it only in this array.
     */
    public static final int[] attrGroup14 = new int[] {
        16842960,
        16843161,
    };
    public static final int[] attrGroup15 = new int[] {
        16843161,
        16843849,
        16843850,
        16843851,
    };
    /**
     * There are 9 ids. Three ids smaller than 2130969093 come first, which pushes it to index 3.
     */
    public static final int[] attrGroup16 = new int[] {
        16842964,
        16843919,
        16844096,
        2130969093,
        2130969126,
        2130969421,
        2130969422,
        2130969423,
        2130969913,
    };
    /**
     * The run breaks after 2130969905, so index 2 reads 2130969909 and not 2130969906.
     */
    public static final int[] attrGroup17 = new int[] {
        2130969904,
        2130969905,
        2130969909,
        2130969910,
    };
    public static final int[] attrGroup18 = new int[] {
        2130969417,
        2130969418,
        2130969419,
    };
    /**
     * Empty like attrGroup5 but a separate object. A TypedArray from it has length 0.
     */
    public static final int[] attrGroup19 = new int[] {
    };
    public static final int[] attrGroup20 = new int[] {
        16843033,
        2130969893,
        2130970055,
        2130970056,
    };
    /**
     * 16843074 opens this array at index 0, but it is at index 2 in attrGroup202, which places
     * 16843044 and 16843045 before it.
     */
    public static final int[] attrGroup21 = new int[] {
        16843074,
        2130970049,
        2130970050,
        2130970051,
    };
    /**
     * 16842804 is the smallest id in attrGroup22, 23, 41, 129, 176, 178, 213, 216 and 217.
     * Ascending order therefore places it at index 0 in each of them.
     */
    public static final int[] attrGroup22 = new int[] {
        16842804,
        16843117,
        16843118,
        16843119,
        16843120,
        16843666,
        16843667,
    };
    /**
     * There are 22 ids, so valid indexes run from 0 to 21. Index 21 reads 2130970030.
     */
    public static final int[] attrGroup23 = new int[] {
        16842804,
        2130968758,
        2130968759,
        2130968760,
        2130968761,
        2130968762,
        2130969069,
        2130969070,
        2130969071,
        2130969072,
        2130969074,
        2130969075,
        2130969076,
        2130969077,
        2130969097,
        2130969163,
        2130969201,
        2130969211,
        2130969343,
        2130969425,
        2130969981,
        2130970030,
    };
    /**
     * At 127 ids this is the longest array in the class. 2130968683 to 2130968695 fill indexes 2
     * to 14, and index 15 then reads 2130968697 because 2130968696 is absent. Index 126 reads
     * 2130970175.
     */
    public static final int[] attrGroup24 = new int[] {
        16842839,
        16842926,
        2130968683,
        2130968684,
        2130968685,
        2130968686,
        2130968687,
        2130968688,
        2130968689,
        2130968690,
        2130968691,
        2130968692,
        2130968693,
        2130968694,
        2130968695,
        2130968697,
        2130968698,
        2130968699,
        2130968700,
        2130968701,
        2130968702,
        2130968703,
        2130968704,
        2130968705,
        2130968706,
        2130968707,
        2130968708,
        2130968709,
        2130968710,
        2130968711,
        2130968712,
        2130968713,
        2130968714,
        2130968715,
        2130968720,
        2130968729,
        2130968730,
        2130968731,
        2130968732,
        2130968755,
        2130968807,
        2130968827,
        2130968828,
        2130968829,
        2130968830,
        2130968831,
        2130968840,
        2130968841,
        2130968858,
        2130968869,
        2130968926,
        2130968927,
        2130968928,
        2130968930,
        2130968931,
        2130968932,
        2130968933,
        2130968952,
        2130968954,
        2130968965,
        2130968995,
        2130969043,
        2130969048,
        2130969049,
        2130969059,
        2130969064,
        2130969081,
        2130969082,
        2130969086,
        2130969087,
        2130969089,
        2130969257,
        2130969286,
        2130969429,
        2130969430,
        2130969431,
        2130969432,
        2130969435,
        2130969436,
        2130969437,
        2130969438,
        2130969439,
        2130969440,
        2130969441,
        2130969442,
        2130969443,
        2130969713,
        2130969714,
        2130969715,
        2130969739,
        2130969741,
        2130969771,
        2130969773,
        2130969774,
        2130969775,
        2130969813,
        2130969818,
        2130969820,
        2130969821,
        2130969885,
        2130969886,
        2130969943,
        2130970004,
        2130970006,
        2130970007,
        2130970008,
        2130970010,
        2130970011,
        2130970012,
        2130970013,
        2130970019,
        2130970020,
        2130970075,
        2130970076,
        2130970078,
        2130970079,
        2130970156,
        2130970166,
        2130970167,
        2130970168,
        2130970169,
        2130970170,
        2130970171,
        2130970172,
        2130970173,
        2130970174,
        2130970175,
    };
    /**
     * One id, read at index 0. The same id sits deeper inside attrGroup151 and attrGroup197.
     */
    public static final int[] attrGroup25 = new int[] {
        2130969783
    };
    /**
     * The ids are consecutive, so index i reads 2130968585 + i.
     */
    public static final int[] attrGroup26 = new int[] {
        2130968585,
        2130968586,
        2130968587,
    };
    public static final int[] attrGroup27 = new int[] {
        16843534,
        2130969820,
    };
    /**
     * 12 ids in ascending order. Index 11 reads 2130970154.
     */
    public static final int[] attrGroup28 = new int[] {
        2130968766,
        2130968776,
        2130968777,
        2130968779,
        2130968780,
        2130968781,
        2130969259,
        2130969260,
        2130969539,
        2130969692,
        2130970153,
        2130970154,
    };
    /**
     * A consecutive run, so index 3 reads 2130968589 + 3 = 2130968592.
     */
    public static final int[] attrGroup29 = new int[] {
        2130968589,
        2130968590,
        2130968591,
        2130968592,
    };
    public static final int[] attrGroup30 = new int[] {
        16843065,
        2130969246,
        2130969290,
        2130969620,
        2130969839,
        2130969841,
        2130970088,
        2130970091,
        2130970096,
    };
    /**
     * This run continues where attrGroup29's ends: 2130968593 + i for i from 0 to 3.
     */
    public static final int[] attrGroup31 = new int[] {
        2130968593,
        2130968594,
        2130968595,
        2130968596,
    };
    public static final int[] attrGroup32 = new int[] {
        2130968800,
        2130968801,
        2130968802,
    };
    /**
     * There are 17 ids. 2130969144 to 2130969150 occupy indexes 3 to 9, so index 5 reads
     * 2130969146.
     */
    public static final int[] attrGroup33 = new int[] {
        2130968727,
        2130968774,
        2130969093,
        2130969144,
        2130969145,
        2130969146,
        2130969147,
        2130969148,
        2130969149,
        2130969150,
        2130969250,
        2130969577,
        2130969684,
        2130969705,
        2130969707,
        2130969708,
        2130969781,
    };
    public static final int[] attrGroup34 = new int[] {
        16843072,
        2130968972,
        2130969308,
    };
    /**
     * There are 24 ids. The seven ids at indexes 14 to 20 are exactly attrGroup93, where they sit
     * at indexes 0 to 6 instead.
     */
    public static final int[] attrGroup35 = new int[] {
        16843039,
        16843040,
        16843840,
        2130968774,
        2130968790,
        2130968791,
        2130968792,
        2130968793,
        2130968794,
        2130968796,
        2130968797,
        2130968798,
        2130968799,
        2130969234,
        2130969464,
        2130969465,
        2130969466,
        2130969705,
        2130969707,
        2130969708,
        2130969711,
        2130969825,
        2130969833,
        2130969838,
    };
    public static final int[] attrGroup36 = new int[] {
        2130968738,
    };
    public static final int[] attrGroup37 = new int[] {
        2130969769,
        2130969836,
    };
    /**
     * There are 13 ids. 2130968988 and 2130968991 are absent here though attrGroup181 has them, so
     * from 2130968989 on the indexes of the two arrays diverge.
     */
    public static final int[] attrGroup38 = new int[] {
        16843071,
        16843072,
        2130968844,
        2130968845,
        2130968846,
        2130968848,
        2130968849,
        2130968850,
        2130968986,
        2130968987,
        2130968989,
        2130968990,
        2130968992,
    };
    /**
     * All six ids also occur in attrGroup204. There, 16843627 and 16843628 come between the first
     * three and the rest, so 2130969052 is at index 3 here and at index 5 there.
     */
    public static final int[] attrGroup39 = new int[] {
        16843247,
        16843248,
        16843249,
        2130969052,
        2130969933,
        2130969934,
    };
    public static final int[] attrGroup40 = new int[] {
        16843016,
        2130968855,
        2130968856,
        2130968857,
    };
    /**
     * There are 42 ids. The seven ids from 16842804 to 16843237 fill indexes 0 to 6, and
     * 2130968861 then starts at index 7.
     */
    public static final int[] attrGroup41 = new int[] {
        16842804,
        16842901,
        16842904,
        16842923,
        16843039,
        16843087,
        16843237,
        2130968861,
        2130968862,
        2130968866,
        2130968867,
        2130968870,
        2130968871,
        2130968872,
        2130968874,
        2130968875,
        2130968876,
        2130968877,
        2130968878,
        2130968879,
        2130968880,
        2130968885,
        2130968886,
        2130968887,
        2130968889,
        2130968906,
        2130968907,
        2130968908,
        2130968909,
        2130968910,
        2130968911,
        2130968912,
        2130969112,
        2130969247,
        2130969275,
        2130969280,
        2130969785,
        2130969825,
        2130969833,
        2130969846,
        2130970021,
        2130970031,
    };
    public static final int[] attrGroup42 = new int[] {
        2130968860,
        2130968881,
        2130968882,
        2130968883,
        2130969823,
        2130969869,
        2130969871,
    };
    /**
     * The ids are consecutive, so index i reads 2130968893 + i up to index 4.
     */
    public static final int[] attrGroup43 = new int[] {
        2130968893,
        2130968894,
        2130968895,
        2130968896,
        2130968897,
    };
    public static final int[] attrGroup44 = new int[] {
        2130969291,
        2130969293,
        2130969294,
    };
    public static final int[] attrGroup45 = new int[] {
        2130968898,
        2130968899,
    };
    public static final int[] attrGroup46 = new int[] {
        2130968902,
        2130968905,
    };
    /**
     * 2130969505 is at index 1 here and is the only id of attrGroup163.
     */
    public static final int[] attrGroup47 = new int[] {
        2130968903,
        2130969505,
        2130969824,
    };
    /**
     * There are 24 ids. 2130969128 to 2130969135 fill indexes 4 to 11, so index 8 reads
     * 2130969132.
     */
    public static final int[] attrGroup48 = new int[] {
        2130968917,
        2130968918,
        2130968919,
        2130968993,
        2130969128,
        2130969129,
        2130969130,
        2130969131,
        2130969132,
        2130969133,
        2130969134,
        2130969135,
        2130969143,
        2130969227,
        2130969543,
        2130969802,
        2130969804,
        2130969914,
        2130970058,
        2130970060,
        2130970061,
        2130970068,
        2130970071,
        2130970074,
    };
    public static final int[] attrGroup49 = new int[] {
        2130969353,
        2130969354,
    };
    public static final int[] attrGroup50 = new int[] {
        16843173,
        16843551,
        16844359,
        2130968739,
        2130969339,
    };
    /**
     * A consecutive run: index i reads 2130968622 + i for i from 0 to 3.
     */
    public static final int[] attrGroup51 = new int[] {
        2130968622,
        2130968623,
        2130968624,
        2130968625,
    };
    public static final int[] attrGroup52 = new int[] {
        16843015,
        2130968832,
        2130968842,
        2130968843,
    };
    /**
     * There are 109 ids. 16843551 is at index 13 here, but it is at index 15 in attrGroup56, which
     * adds 16843189 and 16843190 before it. The run through 2130969193 skips 2130969194 and
     * resumes at 2130969195.
     */
    public static final int[] attrGroup53 = new int[] {
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130968745,
        2130968785,
        2130968786,
        2130968787,
        2130968853,
        2130968976,
        2130969068,
        2130969181,
        2130969182,
        2130969183,
        2130969184,
        2130969185,
        2130969186,
        2130969187,
        2130969188,
        2130969189,
        2130969190,
        2130969191,
        2130969192,
        2130969193,
        2130969195,
        2130969196,
        2130969197,
        2130969198,
        2130969199,
        2130969355,
        2130969356,
        2130969357,
        2130969358,
        2130969359,
        2130969360,
        2130969361,
        2130969362,
        2130969363,
        2130969364,
        2130969365,
        2130969366,
        2130969367,
        2130969368,
        2130969369,
        2130969370,
        2130969371,
        2130969372,
        2130969373,
        2130969374,
        2130969375,
        2130969376,
        2130969377,
        2130969378,
        2130969379,
        2130969380,
        2130969381,
        2130969382,
        2130969383,
        2130969384,
        2130969385,
        2130969386,
        2130969387,
        2130969388,
        2130969389,
        2130969390,
        2130969391,
        2130969392,
        2130969393,
        2130969394,
        2130969395,
        2130969396,
        2130969398,
        2130969399,
        2130969403,
        2130969404,
        2130969405,
        2130969406,
        2130969407,
        2130969408,
        2130969662,
        2130969663,
        2130969721,
        2130969729,
        2130970100,
        2130970102,
        2130970157,
    };
    /**
     * There are 90 ids. The middle run matches attrGroup53 and attrGroup56, but the ids before it
     * differ, so each array needs its own indexes. This array ends at index 89 with 2130969415.
     */
    public static final int[] attrGroup54 = new int[] {
        16842948,
        16842965,
        16842966,
        16842967,
        16842968,
        16842969,
        16842972,
        16843039,
        16843040,
        16843071,
        16843072,
        16843699,
        16843700,
        16843840,
        2130968785,
        2130968786,
        2130968787,
        2130968853,
        2130968973,
        2130968976,
        2130969181,
        2130969182,
        2130969183,
        2130969184,
        2130969185,
        2130969186,
        2130969187,
        2130969188,
        2130969189,
        2130969190,
        2130969191,
        2130969192,
        2130969193,
        2130969195,
        2130969196,
        2130969197,
        2130969198,
        2130969199,
        2130969346,
        2130969355,
        2130969356,
        2130969357,
        2130969358,
        2130969359,
        2130969360,
        2130969361,
        2130969362,
        2130969363,
        2130969364,
        2130969365,
        2130969366,
        2130969367,
        2130969368,
        2130969369,
        2130969370,
        2130969371,
        2130969372,
        2130969373,
        2130969374,
        2130969375,
        2130969376,
        2130969377,
        2130969378,
        2130969379,
        2130969380,
        2130969381,
        2130969382,
        2130969383,
        2130969384,
        2130969385,
        2130969386,
        2130969387,
        2130969388,
        2130969389,
        2130969390,
        2130969391,
        2130969392,
        2130969393,
        2130969394,
        2130969395,
        2130969396,
        2130969398,
        2130969399,
        2130969403,
        2130969404,
        2130969405,
        2130969406,
        2130969407,
        2130969408,
        2130969415,
    };
    public static final int[] attrGroup55 = new int[] {
        2130968978,
        2130969734,
    };
    /**
     * There are 111 ids, two more than attrGroup53 without its final 2130970157. Two extra ids
     * precede 16843551, and a third, 2130969042, precedes 2130969068, so indexes from those points
     * are shifted by 2 and 3.
     */
    public static final int[] attrGroup56 = new int[] {
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843189,
        16843190,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130968745,
        2130968785,
        2130968786,
        2130968787,
        2130968853,
        2130968976,
        2130969042,
        2130969068,
        2130969181,
        2130969182,
        2130969183,
        2130969184,
        2130969185,
        2130969186,
        2130969187,
        2130969188,
        2130969189,
        2130969190,
        2130969191,
        2130969192,
        2130969193,
        2130969195,
        2130969196,
        2130969197,
        2130969198,
        2130969199,
        2130969355,
        2130969356,
        2130969357,
        2130969358,
        2130969359,
        2130969360,
        2130969361,
        2130969362,
        2130969363,
        2130969364,
        2130969365,
        2130969366,
        2130969367,
        2130969368,
        2130969369,
        2130969370,
        2130969371,
        2130969372,
        2130969373,
        2130969374,
        2130969375,
        2130969376,
        2130969377,
        2130969378,
        2130969379,
        2130969380,
        2130969381,
        2130969382,
        2130969383,
        2130969384,
        2130969385,
        2130969386,
        2130969387,
        2130969388,
        2130969389,
        2130969390,
        2130969391,
        2130969392,
        2130969393,
        2130969394,
        2130969395,
        2130969396,
        2130969398,
        2130969399,
        2130969403,
        2130969404,
        2130969405,
        2130969406,
        2130969407,
        2130969408,
        2130969662,
        2130969663,
        2130969721,
        2130969729,
        2130970100,
        2130970102,
    };
    public static final int[] attrGroup57 = new int[] {
        2130969338,
        2130969912,
    };
    /**
     * 16842931 is first here, as it is in attrGroup3, attrGroup104 and attrGroup146. This is
     * because nothing smaller appears in any of them.
     */
    public static final int[] attrGroup58 = new int[] {
        16842931,
        2130969350,
        2130969351,
        2130969352,
        2130969397,
        2130969409,
        2130969410,
    };
    public static final int[] attrGroup59 = new int[] {
        2130968754,
        2130969019,
        2130969020,
        2130969021,
        2130969022,
        2130969023,
        2130969024,
        2130969026,
        2130969027,
    };
    /**
     * All 14 ids also occur in attrGroup150. That array inserts 2130968996 before 2130969735, so
     * 2130969735 is at index 5 here and at index 6 there.
     */
    public static final int[] attrGroup60 = new int[] {
        2130968725,
        2130968726,
        2130968783,
        2130968784,
        2130968826,
        2130969735,
        2130969736,
        2130969805,
        2130969806,
        2130969807,
        2130969808,
        2130969809,
        2130970086,
        2130970139,
    };
    /**
     * There are 12 ids. The six consecutive ids 16843250 to 16843255 fill indexes 0 to 5.
     */
    public static final int[] attrGroup61 = new int[] {
        16843250,
        16843251,
        16843252,
        16843253,
        16843254,
        16843255,
        2130969044,
        2130969045,
        2130969046,
        2130969050,
        2130969688,
        2130969742,
    };
    public static final int[] attrGroup62 = new int[] {
        2130968751,
        2130968752,
        2130968782,
        2130968925,
        2130969073,
        2130969233,
        2130969884,
        2130970033,
    };
    /**
     * This array holds just 2130969093 at index 0, which in longer arrays sits behind other ids.
     */
    public static final int[] attrGroup63 = new int[] {
        2130969093
    };
    /**
     * 2130970144 is alone here. In attrGroup109 it is the last id, at index 4.
     */
    public static final int[] attrGroup64 = new int[] {
        2130970144
    };
    public static final int[] attrGroup65 = new int[] {
        2130968600
    };
    /**
     * A consecutive run: index i reads 2130968601 + i.
     */
    public static final int[] attrGroup66 = new int[] {
        2130968601,
        2130968602,
        2130968603,
    };
    public static final int[] attrGroup67 = new int[] {
        16842948,
        2130969090,
        2130969091,
        2130969092,
    };
    public static final int[] attrGroup68 = new int[] {
        2130968916,
        2130969093,
        2130969136,
        2130969137,
        2130969247,
        2130969846,
        2130969860,
    };
    public static final int[] attrGroup69 = new int[] {
        2130968788,
        2130968789,
    };
    public static final int[] attrGroup70 = new int[] {
        2130968604,
        2130968605,
    };
    public static final int[] attrGroup71 = new int[] {
        2130968609,
        2130968610,
        2130968611,
    };
    /**
     * There are 12 ids. 2130969056 to 2130969058 fill indexes 2 to 4.
     */
    public static final int[] attrGroup72 = new int[] {
        2130968733,
        2130968734,
        2130969056,
        2130969057,
        2130969058,
        2130969164,
        2130969165,
        2130969333,
        2130969542,
        2130969842,
        2130969843,
        2130969844,
    };
    /**
     * There are 10 ids. A gap follows the first one, so index 1 reads 2130969400.
     */
    public static final int[] attrGroup73 = new int[] {
        2130969349,
        2130969400,
        2130969401,
        2130969402,
        2130969411,
        2130969412,
        2130969413,
        2130969414,
        2130969416,
        2130969420,
    };
    /**
     * There are 17 ids. 16842766 is the only one below 2130968774, so it alone comes before the
     * rest.
     */
    public static final int[] attrGroup74 = new int[] {
        16842766,
        2130968774,
        2130968775,
        2130968806,
        2130969093,
        2130969112,
        2130969151,
        2130969152,
        2130969247,
        2130969261,
        2130969541,
        2130969757,
        2130969785,
        2130969825,
        2130969833,
        2130969846,
        2130970141,
    };
    /**
     * This single id, 2130968788, is also index 0 of attrGroup69.
     */
    public static final int[] attrGroup75 = new int[] {
        2130968788
    };
    /**
     * There are 39 consecutive ids, so index i reads 2130969579 + i. Index 10 reads 2130969589,
     * and the last, index 38, reads 2130969617.
     */
    public static final int[] attrGroup76 = new int[] {
        2130969579,
        2130969580,
        2130969581,
        2130969582,
        2130969583,
        2130969584,
        2130969585,
        2130969586,
        2130969587,
        2130969588,
        2130969589,
        2130969590,
        2130969591,
        2130969592,
        2130969593,
        2130969594,
        2130969595,
        2130969596,
        2130969597,
        2130969598,
        2130969599,
        2130969600,
        2130969601,
        2130969602,
        2130969603,
        2130969604,
        2130969605,
        2130969606,
        2130969607,
        2130969608,
        2130969609,
        2130969610,
        2130969611,
        2130969612,
        2130969613,
        2130969614,
        2130969615,
        2130969616,
        2130969617,
    };
    public static final int[] attrGroup77 = new int[] {
        2130969153,
        2130969154,
        2130969155,
    };
    public static final int[] attrGroup78 = new int[] {
        2130969325,
        2130969426,
    };
    /**
     * There are 8 consecutive ids. 2130969208 and 2130969209 are at indexes 6 and 7 here, but at 0
     * and 1 in attrGroup81.
     */
    public static final int[] attrGroup79 = new int[] {
        2130969202,
        2130969203,
        2130969204,
        2130969205,
        2130969206,
        2130969207,
        2130969208,
        2130969209,
    };
    /**
     * There are 10 ids. The five smaller ones fill indexes 0 to 4, so 2130969200 starts at index
     * 5.
     */
    public static final int[] attrGroup80 = new int[] {
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130969200,
        2130969210,
        2130969211,
        2130969212,
        2130970110,
    };
    public static final int[] attrGroup81 = new int[] {
        2130969208,
        2130969209,
        2130969211,
    };
    public static final int[] attrGroup82 = new int[] {
        2130969213,
        2130969214,
        2130969215,
        2130969216,
        2130969217,
        2130969218,
        2130969226,
        2130969427,
        2130969879,
        2130969880,
        2130969881,
        2130969882,
        2130970148,
    };
    /**
     * The first seven ids are consecutive, with index i reading 2130969219 + i. Index 7 then jumps
     * to 2130970045.
     */
    public static final int[] attrGroup83 = new int[] {
        2130969219,
        2130969220,
        2130969221,
        2130969222,
        2130969223,
        2130969224,
        2130969225,
        2130970045,
    };
    public static final int[] attrGroup84 = new int[] {
        16843017,
        16843264,
        2130969229,
    };
    public static final int[] attrGroup85 = new int[] {
        16842755,
        16842960,
        16842961,
    };
    /**
     * This array is attrGroup85 without 16842960, so 16842961 moves from index 2 to index 1.
     */
    public static final int[] attrGroup86 = new int[] {
        16842755,
        16842961,
    };
    public static final int[] attrGroup87 = new int[] {
        2130969235,
        2130969302,
    };
    public static final int[] attrGroup88 = new int[] {
        2130969232,
        2130969448,
    };
    public static final int[] attrGroup89 = new int[] {
        16843165,
        16843166,
        16843169,
        16843170,
        16843171,
        16843172,
        16843265,
        16843275,
        16844048,
        16844049,
        16844050,
        16844051,
    };
    public static final int[] attrGroup90 = new int[] {
        16843173,
        16844052,
    };
    public static final int[] attrGroup91 = new int[] {
        2130969262,
        2130969263,
        2130969264,
        2130969265,
        2130969266,
        2130969267,
        2130969268,
        2130969269,
        2130969270,
        2130969271,
        2130969272,
        2130969273,
    };
    public static final int[] attrGroup92 = new int[] {
        2130968741,
        2130968825,
        2130968994,
        2130969016,
        2130969703,
        2130969798,
        2130969799,
        2130969800,
        2130970159,
    };
    /**
     * The same seven ids appear at indexes 14 to 20 of attrGroup35. An index into this array must
     * not be reused there.
     */
    public static final int[] attrGroup93 = new int[] {
        2130969464,
        2130969465,
        2130969466,
        2130969705,
        2130969707,
        2130969708,
        2130969711,
    };
    /**
     * There are 18 ids. Indexes 1 to 11 hold exactly the ids of attrGroup219, which numbers them 0
     * to 10.
     */
    public static final int[] attrGroup94 = new int[] {
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130969018,
        2130969231,
        2130969662,
        2130969664,
        2130970100,
        2130970102,
    };
    /**
     * The first 16 ids match attrGroup100. The last four are 2130970161 to 2130970164 here but
     * 2130970160 to 2130970163 there, so index 16 reads different ids in the two arrays.
     */
    public static final int[] attrGroup95 = new int[] {
        16843551,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130969018,
        2130969231,
        2130969662,
        2130969664,
        2130970100,
        2130970102,
        2130970161,
        2130970162,
        2130970163,
        2130970164,
    };
    /**
     * Empty, like attrGroup5 and attrGroup19. A TypedArray from it has no slots.
     */
    public static final int[] attrGroup96 = new int[] {
    };
    public static final int[] attrGroup97 = new int[] {
    };
    public static final int[] attrGroup98 = new int[] {
    };
    /**
     * There are 12 ids. 2130969723 to 2130969726 are consecutive at indexes 6 to 9.
     */
    public static final int[] attrGroup99 = new int[] {
        2130969018,
        2130969068,
        2130969231,
        2130969336,
        2130969664,
        2130969721,
        2130969723,
        2130969724,
        2130969725,
        2130969726,
        2130969874,
        2130970100,
    };
    public static final int[] attrGroup100 = new int[] {
        16843551,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130969018,
        2130969231,
        2130969662,
        2130969664,
        2130970100,
        2130970102,
        2130970160,
        2130970161,
        2130970162,
        2130970163,
    };
    public static final int[] attrGroup101 = new int[] {
        2130969231,
        2130969664,
        2130969665,
        2130969666,
        2130969694,
        2130969696,
        2130969697,
        2130970105,
        2130970106,
        2130970107,
    };
    /**
     * There are 67 ids. Unlike attrGroup53, this run skips 2130969386, so 2130969387 directly
     * follows 2130969385 and every later id sits one place lower than a count without the gap
     * would give.
     */
    public static final int[] attrGroup102 = new int[] {
        16842948,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843701,
        16843702,
        2130968785,
        2130968786,
        2130968787,
        2130968853,
        2130968976,
        2130969355,
        2130969356,
        2130969357,
        2130969358,
        2130969359,
        2130969360,
        2130969361,
        2130969362,
        2130969363,
        2130969364,
        2130969365,
        2130969366,
        2130969367,
        2130969368,
        2130969369,
        2130969370,
        2130969371,
        2130969372,
        2130969373,
        2130969374,
        2130969375,
        2130969376,
        2130969377,
        2130969378,
        2130969379,
        2130969380,
        2130969381,
        2130969382,
        2130969383,
        2130969384,
        2130969385,
        2130969387,
        2130969388,
        2130969389,
        2130969390,
        2130969391,
        2130969392,
        2130969393,
        2130969394,
        2130969395,
        2130969396,
        2130969398,
        2130969399,
        2130969403,
        2130969404,
        2130969405,
        2130969406,
        2130969407,
        2130969408,
        2130969540,
        2130969545,
        2130969619,
        2130969623,
    };
    public static final int[] attrGroup103 = new int[] {
        16842927,
        16842948,
        16843046,
        16843047,
        16843048,
        2130969054,
        2130969062,
        2130969575,
        2130969845,
    };
    public static final int[] attrGroup104 = new int[] {
        16842931,
        16842996,
        16842997,
        16843137,
    };
    /**
     * There are 17 ids. 2130969449 to 2130969462 give index i the value 2130969449 + i up to index
     * 13.
     */
    public static final int[] attrGroup105 = new int[] {
        2130969449,
        2130969450,
        2130969451,
        2130969452,
        2130969453,
        2130969454,
        2130969455,
        2130969456,
        2130969457,
        2130969458,
        2130969459,
        2130969460,
        2130969461,
        2130969462,
        2130969763,
        2130969764,
        2130969766,
    };
    public static final int[] attrGroup106 = new int[] {
        2130969288,
        2130969292,
    };
    public static final int[] attrGroup107 = new int[] {
        2130968619
    };
    public static final int[] attrGroup108 = new int[] {
        16843436,
        16843437,
    };
    public static final int[] attrGroup109 = new int[] {
        16842930,
        16843256,
        2130969113,
        2130969114,
        2130970144,
    };
    public static final int[] attrGroup110 = new int[] {
        2130968890,
        2130969284,
        2130969285,
    };
    public static final int[] attrGroup111 = new int[] {
        2130969570,
    };
    public static final int[] attrGroup112 = new int[] {
        2130968767,
        2130968768,
        2130968769,
        2130968770,
    };
    public static final int[] attrGroup113 = new int[] {
        2130969477,
        2130969478,
        2130969479,
        2130969480,
        2130969481,
        2130969482,
    };
    public static final int[] attrGroup114 = new int[] {
        16843296,
        16843916,
        2130969864,
        2130969865,
        2130969866,
        2130969867,
    };
    /**
     * There are 22 ids. The four consecutive ids 16843191 to 16843194 are at indexes 1 to 4.
     */
    public static final int[] attrGroup115 = new int[] {
        16842964,
        16843191,
        16843192,
        16843193,
        16843194,
        16843237,
        2130968774,
        2130968775,
        2130969004,
        2130969093,
        2130969274,
        2130969276,
        2130969277,
        2130969278,
        2130969281,
        2130969282,
        2130969785,
        2130969825,
        2130969833,
        2130969915,
        2130969916,
        2130970073,
    };
    public static final int[] attrGroup116 = new int[] {
        16842766,
        2130968859,
        2130969823,
        2130969871,
    };
    public static final int[] attrGroup117 = new int[] {
        16843277,
        2130969028,
        2130969029,
        2130969030,
        2130969031,
        2130969691,
        2130969772,
        2130970176,
        2130970177,
        2130970178,
    };
    public static final int[] attrGroup118 = new int[] {
        16843191,
        16843192,
        16843193,
        16843194,
        2130969306,
        2130969318,
        2130969319,
        2130969326,
        2130969327,
        2130969331,
    };
    public static final int[] attrGroup119 = new int[] {
        16843237,
        2130968847,
        2130968861,
        2130968863,
        2130968864,
        2130968865,
        2130968866,
        2130969785,
        2130969825,
        2130969833,
        2130969906,
        2130969915,
        2130969916,
    };
    /**
     * There are 11 ids. 2130968842 and 2130970143 are at indexes 5 and 10 here, but at indexes 0
     * and 1 in attrGroup125.
     */
    public static final int[] attrGroup120 = new int[] {
        16843015,
        2130968832,
        2130968834,
        2130968836,
        2130968837,
        2130968842,
        2130968852,
        2130968868,
        2130969115,
        2130969122,
        2130970143,
    };
    public static final int[] attrGroup121 = new int[] {
        2130969907,
        2130969908,
    };
    public static final int[] attrGroup122 = new int[] {
        2130969055,
        2130969060,
        2130969061,
        2130969063,
        2130969344,
    };
    /**
     * There are 14 consecutive ids, so index i reads 2130969522 + i. Index 13 reads 2130969535.
     */
    public static final int[] attrGroup123 = new int[] {
        2130969522,
        2130969523,
        2130969524,
        2130969525,
        2130969526,
        2130969527,
        2130969528,
        2130969529,
        2130969530,
        2130969531,
        2130969532,
        2130969533,
        2130969534,
        2130969535,
    };
    /**
     * There are 13 consecutive ids, so index i reads 2130969668 + i. Index 12 reads 2130969680.
     */
    public static final int[] attrGroup124 = new int[] {
        2130969668,
        2130969669,
        2130969670,
        2130969671,
        2130969672,
        2130969673,
        2130969674,
        2130969675,
        2130969676,
        2130969677,
        2130969678,
        2130969679,
        2130969680,
    };
    public static final int[] attrGroup125 = new int[] {
        2130968842,
        2130970143,
    };
    /**
     * These two ids also appear side by side in attrGroup35, 41, 74, 115, 119, 146, 181, 182, 187
     * and 212, each time at different positions.
     */
    public static final int[] attrGroup126 = new int[] {
        2130969825,
        2130969833,
    };
    public static final int[] attrGroup127 = new int[] {
        2130970036,
        2130970037,
        2130970038,
        2130970092,
        2130970093,
        2130970094,
    };
    public static final int[] attrGroup128 = new int[] {
        16843958,
        16844159,
        2130969425,
    };
    /**
     * This array differs from attrGroup128 only in its first id. 16844159 and 2130969425 keep
     * indexes 1 and 2 in both arrays.
     */
    public static final int[] attrGroup129 = new int[] {
        16842804,
        16844159,
        2130969425,
    };
    public static final int[] attrGroup130 = new int[] {
        2130968904,
        2130969337,
    };
    public static final int[] attrGroup131 = new int[] {
        2130969445,
        2130969447,
        2130969684,
        2130969924,
        2130970059,
    };
    public static final int[] attrGroup132 = new int[] {
        16842766,
        16842960,
        16843156,
        16843230,
        16843231,
        16843232,
    };
    /**
     * There are 23 ids. 2130968696, which attrGroup24 lacks, is at index 13 here.
     */
    public static final int[] attrGroup133 = new int[] {
        16842754,
        16842766,
        16842960,
        16843014,
        16843156,
        16843230,
        16843231,
        16843233,
        16843234,
        16843235,
        16843236,
        16843237,
        16843375,
        2130968696,
        2130968716,
        2130968718,
        2130968740,
        2130968979,
        2130969281,
        2130969282,
        2130969693,
        2130969840,
        2130970081,
    };
    public static final int[] attrGroup134 = new int[] {
        16842926,
        16843052,
        16843053,
        16843054,
        16843055,
        16843056,
        16843057,
        2130969756,
        2130969917,
    };
    /**
     * A consecutive run: index i reads 2130969624 + i for i from 0 to 5.
     */
    public static final int[] attrGroup135 = new int[] {
        2130969624,
        2130969625,
        2130969626,
        2130969627,
        2130969628,
        2130969629,
    };
    public static final int[] attrGroup136 = new int[] {
        2130968745,
        2130969068,
        2130969661,
        2130969663,
        2130969721,
        2130970100,
    };
    public static final int[] attrGroup137 = new int[] {
        2130969695,
        2130969698,
    };
    public static final int[] attrGroup138 = new int[] {
        2130968749,
        2130969017,
        2130969346,
        2130969630,
        2130969662,
        2130969847,
    };
    public static final int[] attrGroup139 = new int[] {
        2130969032,
        2130969347,
    };
    public static final int[] attrGroup140 = new int[] {
        2130969978,
        2130969979,
        2130969980,
    };
    /**
     * This array has the same first four ids as attrGroup109 but lacks its last id, 2130970144, so
     * index 4 is not valid here.
     */
    public static final int[] attrGroup141 = new int[] {
        16842930,
        16843256,
        2130969113,
        2130969114,
    };
    public static final int[] attrGroup142 = new int[] {
        2130968620,
        2130968621,
    };
    public static final int[] attrGroup143 = new int[] {
        16843093,
        16843097,
        16843173,
        2130969463,
        2130969825,
    };
    public static final int[] attrGroup144 = new int[] {
        2130968774,
        2130969093,
        2130969304,
        2130969305,
        2130969310,
        2130969311,
        2130969315,
        2130969316,
        2130969317,
        2130969329,
        2130969330,
        2130969331,
        2130969342,
        2130969576,
    };
    public static final int[] attrGroup145 = new int[] {
        2130969240,
        2130969313,
        2130969578,
        2130969705,
        2130969711,
    };
    /**
     * There are 35 ids. 2130969317 to 2130969324 are consecutive at indexes 16 to 23.
     */
    public static final int[] attrGroup146 = new int[] {
        16842931,
        16842964,
        16842973,
        16843039,
        2130968809,
        2130969060,
        2130969061,
        2130969079,
        2130969093,
        2130969240,
        2130969305,
        2130969307,
        2130969309,
        2130969310,
        2130969311,
        2130969312,
        2130969317,
        2130969318,
        2130969319,
        2130969320,
        2130969321,
        2130969322,
        2130969323,
        2130969324,
        2130969328,
        2130969331,
        2130969332,
        2130969576,
        2130969825,
        2130969833,
        2130969918,
        2130969919,
        2130969920,
        2130969921,
        2130970082,
    };
    public static final int[] attrGroup147 = new int[] {
        2130968901,
        2130969977,
    };
    public static final int[] attrGroup148 = new int[] {
        2130969065,
        2130969066,
        2130969067,
        2130969424,
        2130969536,
        2130969544,
        2130969667,
        2130969689,
        2130969699,
        2130970083,
        2130970084,
        2130970085,
    };
    public static final int[] attrGroup149 = new int[] {
        2130968626,
        2130968627,
        2130968628,
        2130968629,
        2130968630,
    };
    /**
     * There are 23 ids. attrGroup196 holds all of them plus 2130968747, 2130969857 and 2130969859,
     * so 2130968783 moves from index 2 here to index 3 there.
     */
    public static final int[] attrGroup150 = new int[] {
        2130968725,
        2130968726,
        2130968783,
        2130968784,
        2130968826,
        2130968996,
        2130969735,
        2130969736,
        2130969782,
        2130969805,
        2130969806,
        2130969807,
        2130969808,
        2130969809,
        2130969852,
        2130969853,
        2130969854,
        2130969855,
        2130969856,
        2130969858,
        2130970054,
        2130970086,
        2130970139,
    };
    /**
     * There are 30 ids. It omits 2130968783, which attrGroup197 includes, so the two arrays'
     * indexes part from index 3 on.
     */
    public static final int[] attrGroup151 = new int[] {
        2130968725,
        2130968726,
        2130968764,
        2130968784,
        2130968826,
        2130968996,
        2130969038,
        2130969251,
        2130969252,
        2130969334,
        2130969735,
        2130969736,
        2130969737,
        2130969782,
        2130969783,
        2130969805,
        2130969806,
        2130969807,
        2130969808,
        2130969809,
        2130969851,
        2130969856,
        2130969858,
        2130969861,
        2130969935,
        2130970054,
        2130970086,
        2130970139,
        2130970146,
        2130970147,
    };
    public static final int[] attrGroup152 = new int[] {
        16843126,
        16843465,
        2130969702,
    };
    public static final int[] attrGroup153 = new int[] {
        2130969903
    };
    /**
     * There are 37 ids. The eight consecutive ids 16843240 to 16843246 fill indexes 6 to 12.
     */
    public static final int[] attrGroup154 = new int[] {
        16842754,
        16842765,
        16842766,
        16842994,
        16843233,
        16843238,
        16843240,
        16843241,
        16843242,
        16843243,
        16843244,
        16843245,
        16843246,
        16843491,
        16844124,
        16844129,
        2130968735,
        2130968737,
        2130969037,
        2130969041,
        2130969099,
        2130969101,
        2130969230,
        2130969274,
        2130969279,
        2130969303,
        2130969335,
        2130969345,
        2130969700,
        2130969728,
        2130969819,
        2130969837,
        2130969870,
        2130969932,
        2130970058,
        2130970145,
        2130970165,
    };
    /**
     * This array has the same four ids in the same order as attrGroup156. The two are distinct
     * objects, and the same indexes apply to both.
     */
    public static final int[] attrGroup155 = new int[] {
        16842994,
        16843049,
        16843050,
        2130968736,
    };
    public static final int[] attrGroup156 = new int[] {
        16842994,
        16843049,
        16843050,
        2130968736,
    };
    public static final int[] attrGroup157 = new int[] {
        16843239,
        2130969296,
        2130969701,
    };
    public static final int[] attrGroup158 = new int[] {
        16843039,
        16843040,
        2130969540,
        2130969545,
    };
    /**
     * There are 17 ids. 2130969743 to 2130969752 fill indexes 4 to 13.
     */
    public static final int[] attrGroup159 = new int[] {
        2130968854,
        2130969047,
        2130969083,
        2130969088,
        2130969743,
        2130969744,
        2130969745,
        2130969746,
        2130969747,
        2130969748,
        2130969749,
        2130969750,
        2130969751,
        2130969752,
        2130969817,
        2130969941,
        2130969942,
    };
    public static final int[] attrGroup160 = new int[] {
        2130969761,
        2130969762,
        2130969763,
        2130969764,
        2130969765,
        2130969766,
    };
    /**
     * There are 10 consecutive ids, so index i reads 2130969467 + i. Index 9 reads 2130969476.
     */
    public static final int[] attrGroup161 = new int[] {
        2130969467,
        2130969468,
        2130969469,
        2130969470,
        2130969471,
        2130969472,
        2130969473,
        2130969474,
        2130969475,
        2130969476,
    };
    public static final int[] attrGroup162 = new int[] {
        16842972,
        16843551,
        2130969386,
        2130969662,
        2130970157,
    };
    public static final int[] attrGroup163 = new int[] {
        2130969505
    };
    public static final int[] attrGroup164 = new int[] {
        2130969621,
        2130970152,
    };
    public static final int[] attrGroup165 = new int[] {
        2130969704,
        2130969710,
    };
    public static final int[] attrGroup166 = new int[] {
        16842948,
        16842987,
        16842993,
        2130969156,
        2130969157,
        2130969158,
        2130969159,
        2130969160,
        2130969348,
        2130969784,
        2130969883,
        2130969894,
    };
    public static final int[] attrGroup167 = new int[] {
        2130968635
    };
    public static final int[] attrGroup168 = new int[] {
        2130968636,
        2130968637,
        2130968638,
        2130968639,
    };
    /**
     * A consecutive run: index i reads 2130968640 + i for i from 0 to 5.
     */
    public static final int[] attrGroup169 = new int[] {
        2130968640,
        2130968641,
        2130968642,
        2130968643,
        2130968644,
        2130968645,
    };
    public static final int[] attrGroup170 = new int[] {
        2130968646,
        2130968647,
        2130968648,
    };
    /**
     * 16843037 is at index 0. Index i from 1 to 12 then reads 2130969785 + i, so index 12 reads
     * 2130969797.
     */
    public static final int[] attrGroup171 = new int[] {
        16843037,
        2130969786,
        2130969787,
        2130969788,
        2130969789,
        2130969790,
        2130969791,
        2130969792,
        2130969793,
        2130969794,
        2130969795,
        2130969796,
        2130969797,
    };
    public static final int[] attrGroup172 = new int[] {
        2130969297,
    };
    public static final int[] attrGroup173 = new int[] {
        2130969872,
    };
    public static final int[] attrGroup174 = new int[] {
        2130969873,
    };
    public static final int[] attrGroup175 = new int[] {
        2130968795,
    };
    public static final int[] attrGroup176 = new int[] {
        16842804,
        16843087,
        16843088,
        2130969033,
        2130969035,
        2130969093,
        2130969228,
        2130969248,
        2130969684,
        2130969915,
        2130969916,
        2130970057,
    };
    public static final int[] attrGroup177 = new int[] {
        2130968649
    };
    /**
     * There are 27 ids. Index 0 is 16842804 and index 26 is 2130970158.
     */
    public static final int[] attrGroup178 = new int[] {
        16842804,
        16842970,
        16843039,
        16843087,
        16843088,
        16843296,
        16843364,
        2130968743,
        2130968744,
        2130968757,
        2130968906,
        2130968971,
        2130969034,
        2130969236,
        2130969240,
        2130969248,
        2130969283,
        2130969345,
        2130969767,
        2130969768,
        2130969810,
        2130969811,
        2130969812,
        2130969922,
        2130969931,
        2130970142,
        2130970158,
    };
    public static final int[] attrGroup179 = new int[] {
        16842994,
        16843062,
        2130968728,
        2130969618,
        2130969816,
        2130969848,
        2130970140,
    };
    /**
     * There are 10 ids. The run skips 2130969004, so index 5 reads 2130969005 and not 2130969004.
     */
    public static final int[] attrGroup180 = new int[] {
        2130968999,
        2130969000,
        2130969001,
        2130969002,
        2130969003,
        2130969005,
        2130969006,
        2130969007,
        2130969008,
        2130969009,
    };
    public static final int[] attrGroup181 = new int[] {
        2130968986,
        2130968987,
        2130968988,
        2130968989,
        2130968990,
        2130968991,
        2130968992,
        2130969825,
        2130969833,
        2130969915,
        2130969916,
    };
    public static final int[] attrGroup182 = new int[] {
        16843039,
        16843040,
        16843840,
        2130968774,
        2130968790,
        2130968998,
        2130969825,
        2130969833,
    };
    public static final int[] attrGroup183 = new int[] {
        2130968839,
        2130968958,
        2130969801,
    };
    /**
     * There are 23 ids. The five smaller ids take indexes 0 to 4, so 2130969237 starts at index 5.
     */
    public static final int[] attrGroup184 = new int[] {
        16842766,
        16842788,
        16843078,
        16843486,
        16843487,
        2130969237,
        2130969238,
        2130969340,
        2130969341,
        2130969622,
        2130970034,
        2130970035,
        2130970039,
        2130970040,
        2130970041,
        2130970046,
        2130970047,
        2130970048,
        2130970052,
        2130970088,
        2130970089,
        2130970090,
        2130970095,
    };
    public static final int[] attrGroup185 = new int[] {
        16843241,
        2130968652,
        2130968653,
        2130968654,
        2130968655,
        2130968656,
    };
    public static final int[] attrGroup186 = new int[] {
        2130969876,
        2130969877,
        2130969878,
    };
    public static final int[] attrGroup187 = new int[] {
        16843039,
        2130968717,
        2130968746,
        2130968771,
        2130968774,
        2130968775,
        2130969093,
        2130969537,
        2130969825,
        2130969833,
    };
    public static final int[] attrGroup188 = new int[] {
        16842930,
        16843126,
        16843131,
        16843362,
        2130969740,
    };
    public static final int[] attrGroup189 = new int[] {
        2130969758,
        2130969814,
        2130969815,
    };
    /**
     * 2130969887 to 2130969890 fill indexes 3 to 6 here but 1 to 4 in attrGroup191. This is
     * because the ids before them differ.
     */
    public static final int[] attrGroup190 = new int[] {
        2130968900,
        2130969161,
        2130969162,
        2130969887,
        2130969888,
        2130969889,
        2130969890,
    };
    public static final int[] attrGroup191 = new int[] {
        2130969730,
        2130969887,
        2130969888,
        2130969889,
        2130969890,
    };
    public static final int[] attrGroup192 = new int[] {
        16842960,
        2130968977,
    };
    /**
     * This array holds the same six ids as attrGroup13 and is read with the same indexes, but it
     * is a separate array object.
     */
    public static final int[] attrGroup193 = new int[] {
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533,
    };
    public static final int[] attrGroup194 = new int[] {
        16843161,
    };
    public static final int[] attrGroup195 = new int[] {
        2130969036,
    };
    public static final int[] attrGroup196 = new int[] {
        2130968725,
        2130968726,
        2130968747,
        2130968783,
        2130968784,
        2130968826,
        2130968996,
        2130969735,
        2130969736,
        2130969782,
        2130969805,
        2130969806,
        2130969807,
        2130969808,
        2130969809,
        2130969852,
        2130969853,
        2130969854,
        2130969855,
        2130969856,
        2130969857,
        2130969858,
        2130969859,
        2130970054,
        2130970086,
        2130970139,
    };
    /**
     * There are 34 ids, the largest of the four closely related arrays attrGroup150, 151, 196 and
     * this one. Index 33 reads 2130970147.
     */
    public static final int[] attrGroup197 = new int[] {
        2130968725,
        2130968726,
        2130968747,
        2130968764,
        2130968783,
        2130968784,
        2130968826,
        2130968996,
        2130969038,
        2130969251,
        2130969252,
        2130969334,
        2130969735,
        2130969736,
        2130969737,
        2130969782,
        2130969783,
        2130969805,
        2130969806,
        2130969807,
        2130969808,
        2130969809,
        2130969851,
        2130969856,
        2130969857,
        2130969858,
        2130969859,
        2130969861,
        2130969935,
        2130970054,
        2130970086,
        2130970139,
        2130970146,
        2130970147,
    };
    public static final int[] attrGroup198 = new int[] {
        2130968661,
        2130968662,
    };
    public static final int[] attrGroup199 = new int[] {
        2130968753,
        2130969712,
        2130969770,
        2130969892,
        2130970053,
        2130970179,
    };
    public static final int[] attrGroup200 = new int[] {
        2130968663,
        2130968664,
        2130968665,
    };
    public static final int[] attrGroup201 = new int[] {
        2130968666,
        2130968667,
        2130968668,
    };
    /**
     * There are 14 ids. 16843074 is at index 2, behind 16843044 and 16843045.
     */
    public static final int[] attrGroup202 = new int[] {
        16843044,
        16843045,
        16843074,
        2130969849,
        2130969891,
        2130969939,
        2130969940,
        2130969944,
        2130970042,
        2130970043,
        2130970044,
        2130970087,
        2130970097,
        2130970098,
    };
    public static final int[] attrGroup203 = new int[] {
        2130970143
    };
    /**
     * This array holds the same ten ids, in the same order, as attrGroup205. It is a separate
     * object, so writing an element of one does not change the other.
     */
    public static final int[] attrGroup204 = new int[] {
        16843247,
        16843248,
        16843249,
        16843627,
        16843628,
        2130969052,
        2130969933,
        2130969934,
        2130969945,
        2130969946,
    };
    public static final int[] attrGroup205 = new int[] {
        16843247,
        16843248,
        16843249,
        16843627,
        16843628,
        2130969052,
        2130969933,
        2130969934,
        2130969945,
        2130969946,
    };
    public static final int[] attrGroup206 = new int[] {
        2130969936,
        2130969937,
        2130969938,
    };
    public static final int[] attrGroup207 = new int[] {
        16842754,
        16842994,
        16843087,
    };
    /**
     * There are 27 ids. Indexes 0 to 12 read 2130969947 + i. 2130969960 is absent, so index 13
     * reads 2130969961, and two more gaps bring the last index, 26, to 2130969976.
     */
    public static final int[] attrGroup208 = new int[] {
        2130969947,
        2130969948,
        2130969949,
        2130969950,
        2130969951,
        2130969952,
        2130969953,
        2130969954,
        2130969955,
        2130969956,
        2130969957,
        2130969958,
        2130969959,
        2130969961,
        2130969962,
        2130969963,
        2130969964,
        2130969965,
        2130969966,
        2130969967,
        2130969968,
        2130969969,
        2130969971,
        2130969972,
        2130969974,
        2130969975,
        2130969976,
    };
    public static final int[] attrGroup209 = new int[] {
        2130968671,
        2130968672,
        2130968673,
        2130968674,
        2130968675,
        2130968676,
    };
    /**
     * There are 16 ids. The twelve smaller ids come first, so 2130969201 is at index 12.
     */
    public static final int[] attrGroup210 = new int[] {
        16842901,
        16842902,
        16842903,
        16842904,
        16842906,
        16842907,
        16843105,
        16843106,
        16843107,
        16843108,
        16843692,
        16844165,
        2130969201,
        2130969211,
        2130969981,
        2130970030,
    };
    public static final int[] attrGroup211 = new int[] {
        2130970025
    };
    /**
     * There are 72 ids. Seven smaller ids lead, so 2130968814 to 2130968824 fill indexes 7 to 17.
     */
    public static final int[] attrGroup212 = new int[] {
        16842766,
        16842906,
        16843039,
        16843071,
        16843088,
        16843095,
        16843098,
        2130968814,
        2130968815,
        2130968816,
        2130968817,
        2130968818,
        2130968819,
        2130968820,
        2130968821,
        2130968822,
        2130968823,
        2130968824,
        2130969010,
        2130969011,
        2130969012,
        2130969013,
        2130969014,
        2130969015,
        2130969102,
        2130969103,
        2130969104,
        2130969105,
        2130969106,
        2130969107,
        2130969108,
        2130969109,
        2130969116,
        2130969117,
        2130969118,
        2130969119,
        2130969120,
        2130969121,
        2130969123,
        2130969124,
        2130969127,
        2130969242,
        2130969243,
        2130969244,
        2130969245,
        2130969253,
        2130969254,
        2130969255,
        2130969256,
        2130969716,
        2130969717,
        2130969718,
        2130969719,
        2130969720,
        2130969731,
        2130969732,
        2130969733,
        2130969753,
        2130969754,
        2130969755,
        2130969825,
        2130969833,
        2130969896,
        2130969897,
        2130969898,
        2130969899,
        2130969900,
        2130969901,
        2130969902,
        2130969928,
        2130969929,
        2130969930,
    };
    public static final int[] attrGroup213 = new int[] {
        16842804,
        2130969110,
        2130969111,
    };
    public static final int[] attrGroup214 = new int[] {
        2130970108,
        2130970109,
    };
    /**
     * There are 30 ids. 2130968980 to 2130968985 are at indexes 5 to 10 here, but at indexes 3 to
     * 8 in attrGroup2.
     */
    public static final int[] attrGroup215 = new int[] {
        16842927,
        16843072,
        2130968833,
        2130968914,
        2130968915,
        2130968980,
        2130968981,
        2130968982,
        2130968983,
        2130968984,
        2130968985,
        2130969444,
        2130969446,
        2130969538,
        2130969576,
        2130969682,
        2130969683,
        2130969740,
        2130969923,
        2130969925,
        2130969926,
        2130970058,
        2130970062,
        2130970063,
        2130970064,
        2130970065,
        2130970066,
        2130970067,
        2130970069,
        2130970070,
    };
    public static final int[] attrGroup216 = new int[] {
        16842804,
        16842904,
        16842965,
        16842998,
        16843071,
        16843072,
        16843087,
        2130968774,
    };
    public static final int[] attrGroup217 = new int[] {
        16842804,
        16842927,
        2130970111,
        2130970112,
        2130970113,
        2130970116,
        2130970117,
        2130970118,
        2130970119,
        2130970121,
        2130970122,
    };
    public static final int[] attrGroup218 = new int[] {
        16842998,
        16843173,
        16843551,
        2130970115,
        2130970120,
    };
    /**
     * These 11 ids equal indexes 1 to 11 of attrGroup94, shifted down by one because 16843551 is
     * absent here.
     */
    public static final int[] attrGroup219 = new int[] {
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
    };
    public static final int[] attrGroup220 = new int[] {
        16842960,
        2130968763,
        2130968974,
        2130968975,
        2130969084,
        2130969347,
        2130969659,
        2130969721,
        2130969895,
        2130970099,
        2130970101,
    };
    public static final int[] attrGroup221 = new int[] {
        2130970151
    };
    public static final int[] attrGroup222 = new int[] {
        2130970149,
        2130970150,
    };
    public static final int[] attrGroup223 = new int[] {
        2130968977,
        2130969777,
        2130969778,
        2130969779,
        2130969780,
    };
    /**
     * 16842752 is the smallest id in this array, which is why ascending order places it at index
     * 0.
     */
    public static final int[] attrGroup224 = new int[] {
        16842752,
        16842970,
        2130969706,
        2130969709,
        2130970032,
    };
    public static final int[] attrGroup225 = new int[] {
        16842964,
        2130968774,
        2130968775,
    };
    public static final int[] attrGroup226 = new int[] {
        16842948
    };
    public static final int[] attrGroup227 = new int[] {
        16842960,
        16842994,
        16842995,
    };
    public static final int[] attrGroup228 = new int[] {
        2130968756,
        2130969098,
        2130969239,
        2130970155,
    };
    public static final int[] attrGroup229 = new int[] {
        2130968803,
        2130968804,
        2130968805,
    };
    public static final int[] attrGroup230 = new int[] {
        2130970123,
        2130970124,
        2130970125,
    };
    /**
     * There are 13 consecutive ids, so index i reads 2130970126 + i. Index 12 reads 2130970138.
     */
    public static final int[] attrGroup231 = new int[] {
        2130970126,
        2130970127,
        2130970128,
        2130970129,
        2130970130,
        2130970131,
        2130970132,
        2130970133,
        2130970134,
        2130970135,
        2130970136,
        2130970137,
        2130970138,
    };
}
