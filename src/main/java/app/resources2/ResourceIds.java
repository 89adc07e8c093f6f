/*
 * Pairs int arrays of attribute identifiers with int constants that name zero-based slots in those
 * arrays, so a result looked up through an array can be read back by position. The class has no
 * methods, and all of its state is static fields whose references are set when the class
 * initializes. Two line-height arrays are plain aliases of earlier arrays and share the same
 * objects. The same identifier often sits at different positions in different arrays, so an index
 * constant only means something together with the array whose order it was written against.
 */
package app.resources2;

/**
 * Styleable attribute arrays and the indices of their entries.
 */
public final class ResourceIds {
    /**
     * Index constants are compile-time constants, so Java copies their values into every class
     * that uses them; after a value changes, every user must be recompiled or it keeps reading the
     * old slot. The values are zero-based positions, not identifiers, which is why many share a
     * value: attrIdA1, attrIdB2 and attrIdC0 are all 0, each meaning the first slot of whichever
     * array it is paired with.
     */
    public static final int attrIdA1 = 0;
    /**
     * Declarations follow name order, not slot order: attrIdA3 holds 3 while attrIdA4 on the next
     * line holds 2. A read uses the value, never the constant's place in this list.
     */
    public static final int attrIdA3 = 3;
    public static final int attrIdA4 = 2;
    public static final int attrIdA6 = 8;
    /**
     * attrIdA7 at 17 begins a run that rises by one per letter: 18 for B7, and so on up to 26 at
     * attrIdJ7. A constant is only usable with an array longer than its value, so slot 26 needs an
     * array of at least 27 entries.
     */
    public static final int attrIdA7 = 17;
    /**
     * attrIdA8 opens the highest run in the class. It is 25 here and rises by one per letter to 50
     * at attrIdZ8, then continues through attrIdLowerA9 and on to 71 at attrIdLowerS9. Any value
     * above 28 read against attrIdsGroupA, which has 29 entries and so slots 0 to 28, throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int attrIdA8 = 25;
    public static final int attrIdB1 = 1;
    public static final int attrIdB2 = 0;
    public static final int attrIdB3 = 4;
    public static final int attrIdB4 = 3;
    public static final int attrIdB6 = 9;
    public static final int attrIdB7 = 18;
    public static final int attrIdB8 = 26;
    /**
     * attrIdC0 = 0 and attrIdD0 = 1 start another run, but it skips 2: attrIdE0 is 3, attrIdF0 is
     * 4, and so on through 24 at attrIdZ0. No constant in this run names slot 2.
     */
    public static final int attrIdC0 = 0;
    public static final int attrIdC2 = 1;
    public static final int attrIdC3 = 5;
    public static final int attrIdC4 = 4;
    public static final int attrIdC7 = 19;
    public static final int attrIdC8 = 27;
    public static final int attrIdD0 = 1;
    public static final int attrIdD1 = 0;
    public static final int attrIdD4 = 5;
    public static final int attrIdD7 = 20;
    public static final int attrIdD8 = 28;
    public static final int attrIdE0 = 3;
    public static final int attrIdE1 = 1;
    public static final int attrIdE2 = 0;
    /**
     * attrIdE3 is 0, and the values climb one per letter to 16 at attrIdU3, then jump to 19 at
     * attrIdV3. Slots 17 and 18 get no constant in this run.
     */
    public static final int attrIdE3 = 0;
    public static final int attrIdE4 = 6;
    public static final int attrIdE6 = 2;
    public static final int attrIdE7 = 21;
    public static final int attrIdE8 = 29;
    public static final int attrIdF0 = 4;
    public static final int attrIdF1 = 2;
    public static final int attrIdF2 = 1;
    public static final int attrIdF3 = 1;
    public static final int attrIdF4 = 7;
    public static final int attrIdF6 = 3;
    public static final int attrIdF7 = 22;
    public static final int attrIdF8 = 30;
    /**
     * The single-letter names attrIdG through attrIdR take the consecutive slots 0 through 11.
     * attrIdV, attrIdW and attrIdX restart at 0, 1 and 2, and attrIdZ is 0 as well, so equal
     * values here do not by themselves imply the same array.
     */
    public static final int attrIdG = 0;
    public static final int attrIdG0 = 5;
    public static final int attrIdG2 = 2;
    public static final int attrIdG3 = 2;
    /**
     * Values rise from 2 at attrIdA4 to 7 at attrIdF4 and then jump to 11 here, leaving 8 to 10
     * unnamed in this run. attrIdH4 then takes 12.
     */
    public static final int attrIdG4 = 11;
    public static final int attrIdG5 = 0;
    public static final int attrIdG6 = 4;
    public static final int attrIdG7 = 23;
    public static final int attrIdG8 = 31;
    public static final int attrIdH = 1;
    public static final int attrIdH0 = 6;
    /**
     * attrIdH1 restarts at 0 after attrIdF1 reached 2, and values climb one per letter to 18 at
     * attrIdZ1. The next constants in this naming pattern, from attrIdLowerA1 on, take 25 upward,
     * leaving 19 through 24 unnamed.
     */
    public static final int attrIdH1 = 0;
    public static final int attrIdH2 = 3;
    public static final int attrIdH3 = 3;
    public static final int attrIdH4 = 12;
    public static final int attrIdH5 = 1;
    public static final int attrIdH6 = 5;
    public static final int attrIdH7 = 24;
    public static final int attrIdH8 = 32;
    public static final int attrIdI = 2;
    public static final int attrIdI0 = 7;
    public static final int attrIdI1 = 1;
    public static final int attrIdI2 = 4;
    public static final int attrIdI3 = 4;
    public static final int attrIdI5 = 2;
    public static final int attrIdI6 = 6;
    public static final int attrIdI7 = 25;
    public static final int attrIdI8 = 33;
    public static final int attrIdJ = 3;
    public static final int attrIdJ0 = 8;
    public static final int attrIdJ1 = 2;
    public static final int attrIdJ2 = 5;
    public static final int attrIdJ3 = 5;
    /**
     * attrIdJ4 starts a fresh count at 0 that reaches 4 at attrIdN4 and then skips 5: attrIdO4 is
     * 6, and attrIdS4 ends the run at 10.
     */
    public static final int attrIdJ4 = 0;
    public static final int attrIdJ5 = 3;
    public static final int attrIdJ7 = 26;
    public static final int attrIdJ8 = 34;
    public static final int attrIdK = 4;
    public static final int attrIdK0 = 9;
    public static final int attrIdK1 = 3;
    public static final int attrIdK2 = 6;
    public static final int attrIdK3 = 6;
    public static final int attrIdK4 = 1;
    public static final int attrIdK5 = 4;
    public static final int attrIdK8 = 35;
    public static final int attrIdL = 5;
    public static final int attrIdL0 = 10;
    public static final int attrIdL1 = 4;
    public static final int attrIdL2 = 7;
    public static final int attrIdL3 = 7;
    public static final int attrIdL4 = 2;
    /**
     * attrIdL7 restarts at 0, and this run has holes: attrIdV7 is 10, attrIdW7 is 12 and attrIdX7
     * is 14. Slots 11 and 13 therefore have no constant in it.
     */
    public static final int attrIdL7 = 0;
    public static final int attrIdL8 = 36;
    public static final int attrIdM = 6;
    public static final int attrIdM0 = 11;
    public static final int attrIdM1 = 5;
    public static final int attrIdM2 = 8;
    public static final int attrIdM3 = 8;
    public static final int attrIdM4 = 3;
    /**
     * attrIdM5 through attrIdZ5 take 0 to 13 with no gaps, and attrIdM6 through attrIdV6 take 0 to
     * 9 the same way. The two runs move in step, with M5 and M6 both 0 and N5 and N6 both 1, so
     * matching values say nothing about which array each constant is meant for.
     */
    public static final int attrIdM5 = 0;
    public static final int attrIdM6 = 0;
    public static final int attrIdM7 = 1;
    public static final int attrIdM8 = 37;
    public static final int attrIdN = 7;
    public static final int attrIdN0 = 12;
    public static final int attrIdN1 = 6;
    public static final int attrIdN2 = 9;
    public static final int attrIdN3 = 9;
    public static final int attrIdN4 = 4;
    public static final int attrIdN5 = 1;
    public static final int attrIdN6 = 1;
    public static final int attrIdN7 = 2;
    public static final int attrIdN8 = 38;
    public static final int attrIdO = 8;
    public static final int attrIdO0 = 13;
    public static final int attrIdO1 = 7;
    public static final int attrIdO2 = 10;
    public static final int attrIdO3 = 10;
    public static final int attrIdO4 = 6;
    public static final int attrIdO5 = 2;
    public static final int attrIdO6 = 2;
    public static final int attrIdO7 = 3;
    public static final int attrIdO8 = 39;
    public static final int attrIdP = 9;
    public static final int attrIdP0 = 14;
    public static final int attrIdP1 = 8;
    public static final int attrIdP2 = 11;
    public static final int attrIdP3 = 11;
    public static final int attrIdP4 = 7;
    public static final int attrIdP5 = 3;
    public static final int attrIdP6 = 3;
    public static final int attrIdP7 = 4;
    public static final int attrIdP8 = 40;
    public static final int attrIdQ = 10;
    public static final int attrIdQ0 = 15;
    public static final int attrIdQ1 = 9;
    public static final int attrIdQ2 = 12;
    public static final int attrIdQ3 = 12;
    public static final int attrIdQ4 = 8;
    public static final int attrIdQ5 = 4;
    public static final int attrIdQ6 = 4;
    public static final int attrIdQ7 = 5;
    public static final int attrIdQ8 = 41;
    public static final int attrIdR = 11;
    public static final int attrIdR0 = 16;
    public static final int attrIdR1 = 10;
    /**
     * attrIdQ2 is 12 and attrIdR2 jumps to 15, so slots 13 and 14 are named by no constant in the
     * run that began at attrIdE2 with 0. attrIdS2 follows at 16.
     */
    public static final int attrIdR2 = 15;
    public static final int attrIdR3 = 13;
    public static final int attrIdR4 = 9;
    public static final int attrIdR5 = 5;
    public static final int attrIdR6 = 5;
    public static final int attrIdR7 = 6;
    public static final int attrIdR8 = 42;
    public static final int attrIdS0 = 17;
    public static final int attrIdS1 = 11;
    public static final int attrIdS2 = 16;
    public static final int attrIdS3 = 14;
    public static final int attrIdS4 = 10;
    public static final int attrIdS5 = 6;
    public static final int attrIdS6 = 6;
    public static final int attrIdS7 = 7;
    public static final int attrIdS8 = 43;
    public static final int attrIdT0 = 18;
    public static final int attrIdT1 = 12;
    public static final int attrIdT3 = 15;
    public static final int attrIdT5 = 7;
    public static final int attrIdT6 = 7;
    public static final int attrIdT7 = 8;
    public static final int attrIdT8 = 44;
    public static final int attrIdU0 = 19;
    public static final int attrIdU1 = 13;
    /**
     * attrIdU2, attrIdW2 and attrIdX2 hold 0, 0 and 1. They have no numeric link to the run that
     * ended at attrIdS2 with 16.
     */
    public static final int attrIdU2 = 0;
    public static final int attrIdU3 = 16;
    public static final int attrIdU5 = 8;
    public static final int attrIdU6 = 8;
    public static final int attrIdU7 = 9;
    public static final int attrIdU8 = 45;
    public static final int attrIdV = 0;
    public static final int attrIdV0 = 20;
    public static final int attrIdV1 = 14;
    public static final int attrIdV3 = 19;
    public static final int attrIdV4 = 0;
    public static final int attrIdV5 = 9;
    public static final int attrIdV6 = 9;
    public static final int attrIdV7 = 10;
    public static final int attrIdV8 = 46;
    public static final int attrIdW = 1;
    public static final int attrIdW0 = 21;
    public static final int attrIdW1 = 15;
    public static final int attrIdW2 = 0;
    public static final int attrIdW3 = 20;
    public static final int attrIdW4 = 1;
    public static final int attrIdW5 = 10;
    public static final int attrIdW7 = 12;
    public static final int attrIdW8 = 47;
    public static final int attrIdX = 2;
    public static final int attrIdX0 = 22;
    public static final int attrIdX1 = 16;
    public static final int attrIdX2 = 1;
    public static final int attrIdX3 = 21;
    public static final int attrIdX4 = 2;
    public static final int attrIdX5 = 11;
    public static final int attrIdX7 = 14;
    public static final int attrIdX8 = 48;
    public static final int attrIdY0 = 23;
    public static final int attrIdY1 = 17;
    public static final int attrIdY4 = 3;
    public static final int attrIdY5 = 12;
    public static final int attrIdY8 = 49;
    public static final int attrIdZ = 0;
    public static final int attrIdZ0 = 24;
    public static final int attrIdZ1 = 18;
    public static final int attrIdZ3 = 0;
    public static final int attrIdZ4 = 4;
    public static final int attrIdZ5 = 13;
    public static final int attrIdZ7 = 0;
    public static final int attrIdZ8 = 50;
    /**
     * attrIdLowerA0 is 1, not 0, and its run climbs to 21 at attrIdLowerU0, then skips 22:
     * attrIdLowerV0 is 23.
     */
    public static final int attrIdLowerA0 = 1;
    public static final int attrIdLowerA1 = 25;
    public static final int attrIdLowerA2 = 19;
    public static final int attrIdLowerA4 = 1;
    public static final int attrIdLowerA9 = 51;
    public static final int attrIdLowerB0 = 2;
    public static final int attrIdLowerB1 = 26;
    public static final int attrIdLowerB2 = 20;
    public static final int attrIdLowerB3 = 0;
    public static final int attrIdLowerB4 = 2;
    public static final int attrIdLowerB5 = 0;
    public static final int attrIdLowerB8 = 0;
    public static final int attrIdLowerB9 = 52;
    public static final int attrIdLowerC0 = 3;
    public static final int attrIdLowerC1 = 27;
    public static final int attrIdLowerC2 = 21;
    public static final int attrIdLowerC3 = 1;
    public static final int attrIdLowerC4 = 3;
    public static final int attrIdLowerC5 = 1;
    public static final int attrIdLowerC8 = 1;
    public static final int attrIdLowerC9 = 53;
    public static final int attrIdLowerD0 = 4;
    public static final int attrIdLowerD1 = 28;
    public static final int attrIdLowerD2 = 22;
    public static final int attrIdLowerD3 = 2;
    public static final int attrIdLowerD7 = 0;
    public static final int attrIdLowerD8 = 2;
    public static final int attrIdLowerD9 = 54;
    public static final int attrIdLowerE0 = 5;
    public static final int attrIdLowerE1 = 29;
    public static final int attrIdLowerE2 = 23;
    public static final int attrIdLowerE4 = 1;
    public static final int attrIdLowerE5 = 0;
    public static final int attrIdLowerE8 = 3;
    public static final int attrIdLowerE9 = 55;
    public static final int attrIdLowerF0 = 6;
    public static final int attrIdLowerF1 = 30;
    public static final int attrIdLowerF4 = 2;
    public static final int attrIdLowerF5 = 1;
    public static final int attrIdLowerF7 = 0;
    public static final int attrIdLowerF8 = 4;
    public static final int attrIdLowerF9 = 56;
    public static final int attrIdLowerG0 = 7;
    public static final int attrIdLowerG1 = 31;
    public static final int attrIdLowerG2 = 0;
    public static final int attrIdLowerG4 = 3;
    public static final int attrIdLowerG7 = 1;
    public static final int attrIdLowerG8 = 5;
    public static final int attrIdLowerG9 = 57;
    public static final int attrIdLowerH0 = 8;
    public static final int attrIdLowerH1 = 32;
    public static final int attrIdLowerH2 = 1;
    public static final int attrIdLowerH4 = 4;
    public static final int attrIdLowerH7 = 2;
    public static final int attrIdLowerH8 = 6;
    public static final int attrIdLowerH9 = 58;
    public static final int attrIdLowerI0 = 9;
    public static final int attrIdLowerI1 = 33;
    public static final int attrIdLowerI4 = 6;
    public static final int attrIdLowerI5 = 0;
    public static final int attrIdLowerI6 = 0;
    public static final int attrIdLowerI8 = 7;
    public static final int attrIdLowerI9 = 59;
    public static final int attrIdLowerJ0 = 10;
    public static final int attrIdLowerJ1 = 34;
    public static final int attrIdLowerJ4 = 7;
    public static final int attrIdLowerJ5 = 1;
    public static final int attrIdLowerJ7 = 0;
    public static final int attrIdLowerJ8 = 8;
    /**
     * attrIdLowerI9 is 59 and attrIdLowerJ9 is 62. No constant anywhere in the class holds 60 or
     * 61, so an array read with this run has two slots that nothing here names.
     */
    public static final int attrIdLowerJ9 = 62;
    public static final int attrIdLowerK0 = 11;
    public static final int attrIdLowerK1 = 35;
    public static final int attrIdLowerK4 = 8;
    public static final int attrIdLowerK5 = 2;
    public static final int attrIdLowerK7 = 1;
    public static final int attrIdLowerK8 = 9;
    public static final int attrIdLowerK9 = 63;
    /**
     * attrIdLowerL through attrIdLowerT take 0 to 8 one after another. attrIdLowerW, attrIdLowerX
     * and attrIdLowerY start over at 0, 1 and 2.
     */
    public static final int attrIdLowerL = 0;
    public static final int attrIdLowerL0 = 12;
    public static final int attrIdLowerL1 = 36;
    public static final int attrIdLowerL4 = 9;
    public static final int attrIdLowerL7 = 2;
    public static final int attrIdLowerL8 = 10;
    public static final int attrIdLowerL9 = 64;
    public static final int attrIdLowerM = 1;
    public static final int attrIdLowerM0 = 13;
    public static final int attrIdLowerM1 = 37;
    public static final int attrIdLowerM5 = 0;
    public static final int attrIdLowerM7 = 3;
    public static final int attrIdLowerM8 = 11;
    public static final int attrIdLowerM9 = 65;
    public static final int attrIdLowerN = 2;
    public static final int attrIdLowerN0 = 14;
    /**
     * attrIdLowerM1 is 37 and attrIdLowerN1 is 39, so slot 38 has no constant in this run, which
     * then goes on to 41 at attrIdLowerP1.
     */
    public static final int attrIdLowerN1 = 39;
    public static final int attrIdLowerN4 = 0;
    public static final int attrIdLowerN5 = 1;
    public static final int attrIdLowerN7 = 4;
    public static final int attrIdLowerN8 = 12;
    public static final int attrIdLowerN9 = 66;
    public static final int attrIdLowerO = 3;
    public static final int attrIdLowerO0 = 15;
    public static final int attrIdLowerO1 = 40;
    public static final int attrIdLowerO4 = 1;
    public static final int attrIdLowerO5 = 2;
    public static final int attrIdLowerO6 = 0;
    public static final int attrIdLowerO7 = 5;
    public static final int attrIdLowerO8 = 13;
    public static final int attrIdLowerO9 = 67;
    public static final int attrIdLowerP = 4;
    public static final int attrIdLowerP0 = 16;
    public static final int attrIdLowerP1 = 41;
    public static final int attrIdLowerP4 = 2;
    public static final int attrIdLowerP7 = 6;
    public static final int attrIdLowerP8 = 14;
    public static final int attrIdLowerP9 = 68;
    public static final int attrIdLowerQ = 5;
    public static final int attrIdLowerQ0 = 17;
    public static final int attrIdLowerQ4 = 3;
    public static final int attrIdLowerQ7 = 7;
    public static final int attrIdLowerQ8 = 15;
    public static final int attrIdLowerQ9 = 69;
    public static final int attrIdLowerR = 6;
    public static final int attrIdLowerR0 = 18;
    public static final int attrIdLowerR1 = 0;
    public static final int attrIdLowerR4 = 4;
    public static final int attrIdLowerR5 = 0;
    public static final int attrIdLowerR7 = 8;
    public static final int attrIdLowerR8 = 16;
    public static final int attrIdLowerR9 = 70;
    public static final int attrIdLowerS = 7;
    public static final int attrIdLowerS0 = 19;
    public static final int attrIdLowerS1 = 1;
    public static final int attrIdLowerS4 = 5;
    public static final int attrIdLowerS5 = 1;
    public static final int attrIdLowerS6 = 0;
    public static final int attrIdLowerS7 = 9;
    public static final int attrIdLowerS8 = 17;
    public static final int attrIdLowerS9 = 71;
    public static final int attrIdLowerT = 8;
    public static final int attrIdLowerT0 = 20;
    public static final int attrIdLowerT1 = 2;
    public static final int attrIdLowerT4 = 6;
    public static final int attrIdLowerT5 = 2;
    public static final int attrIdLowerT6 = 1;
    public static final int attrIdLowerT7 = 10;
    public static final int attrIdLowerT8 = 18;
    public static final int attrIdLowerU0 = 21;
    public static final int attrIdLowerU1 = 3;
    public static final int attrIdLowerU2 = 0;
    public static final int attrIdLowerU4 = 7;
    public static final int attrIdLowerU5 = 3;
    public static final int attrIdLowerU6 = 2;
    public static final int attrIdLowerU7 = 11;
    public static final int attrIdLowerU8 = 19;
    /**
     * attrIdLowerU9, attrIdLowerV9 and attrIdLowerW9 hold 0, 1 and 2, far below the 71 reached by
     * attrIdLowerS9 just above. Sharing the digit does not make them part of that run.
     */
    public static final int attrIdLowerU9 = 0;
    public static final int attrIdLowerV0 = 23;
    public static final int attrIdLowerV1 = 4;
    public static final int attrIdLowerV2 = 2;
    public static final int attrIdLowerV4 = 8;
    public static final int attrIdLowerV5 = 4;
    public static final int attrIdLowerV6 = 3;
    public static final int attrIdLowerV7 = 12;
    public static final int attrIdLowerV8 = 20;
    public static final int attrIdLowerV9 = 1;
    public static final int attrIdLowerW = 0;
    public static final int attrIdLowerW1 = 5;
    public static final int attrIdLowerW2 = 3;
    public static final int attrIdLowerW4 = 9;
    public static final int attrIdLowerW6 = 4;
    public static final int attrIdLowerW7 = 13;
    public static final int attrIdLowerW8 = 21;
    public static final int attrIdLowerW9 = 2;
    public static final int attrIdLowerX = 1;
    public static final int attrIdLowerX1 = 6;
    public static final int attrIdLowerX2 = 4;
    public static final int attrIdLowerX3 = 0;
    public static final int attrIdLowerX6 = 5;
    public static final int attrIdLowerX7 = 14;
    public static final int attrIdLowerX8 = 22;
    public static final int attrIdLowerY = 2;
    public static final int attrIdLowerY2 = 5;
    public static final int attrIdLowerY3 = 1;
    public static final int attrIdLowerY4 = 0;
    public static final int attrIdLowerY6 = 6;
    public static final int attrIdLowerY7 = 15;
    public static final int attrIdLowerY8 = 23;
    public static final int attrIdLowerZ0 = 3;
    public static final int attrIdLowerZ2 = 6;
    public static final int attrIdLowerZ3 = 2;
    public static final int attrIdLowerZ4 = 1;
    public static final int attrIdLowerZ6 = 7;
    public static final int attrIdLowerZ7 = 16;
    public static final int attrIdLowerZ8 = 24;
    /**
     * A zero-length array: asking for any slot, even 0, throws ArrayIndexOutOfBoundsException, and
     * a loop over it runs no times. attrIdsGroupZ below is a separate empty array with equal
     * contents but not the same object.
     */
    public static final int[] attrIdsEmpty = {};
    /**
     * Twenty-nine identifiers in ascending order, with valid slots 0 to 28. The identifier
     * 2130969093 sits at slot 12 here, but at slot 3 in attrIdsGroupK and slot 2 in attrIdsGroupT,
     * which shows why an index constant must be used with its own array. The final modifier only
     * fixes the reference, so code that writes an element changes it for every reader of this
     * array.
     */
    public static final int[] attrIdsGroupA = {
        2130968765, 2130968772, 2130968773, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984,
        2130968985, 2130969025, 2130969053, 2130969054, 2130969093, 2130969241, 2130969249, 2130969257,
        2130969258, 2130969274, 2130969289, 2130969314, 2130969444, 2130969685, 2130969740, 2130969759,
        2130969760, 2130969923, 2130969927, 2130970058, 2130970072
    };
    /**
     * A single entry, so slot 0 is the only valid index. The same identifier, 16842931, also opens
     * attrIdsGroupLowerP2, attrIdsGroupLowerR3 and attrIdsGroupLowerB6.
     */
    public static final int[] attrIdsGroupB = {16842931};
    /**
     * One entry. 16843071 is also the first slot of attrIdsGroupLowerY0, so a slot-0 read gives
     * the same identifier through either array.
     */
    public static final int[] attrIdsGroupC = {16843071};
    /**
     * Shares its first two identifiers, 2130968765 and 2130968772, with attrIdsGroupA at slots 0
     * and 1. Slot 2 differs, 2130968913 here against 2130968773 there, so beyond slot 1 a constant
     * meant for one array reads a different identifier from the other.
     */
    public static final int[] attrIdsGroupE = {
        2130968765, 2130968772, 2130968913, 2130969241, 2130969927, 2130970072
    };
    public static final int[] attrIdsGroupF = {2130969125, 2130969295};
    public static final int[] attrIdsGroupG = {
        16842994, 2130968835, 2130968838, 2130969433, 2130969434, 2130969681, 2130969850, 2130969868
    };
    /**
     * Six identifiers that match attrIdsGroupY6 entry for entry and in the same order. They are
     * two separate array objects, so a write to one is not seen through the other, and a reference
     * comparison between them is false.
     */
    public static final int[] attrIdsGroupH = {
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533
    };
    /**
     * Two entries. The second, 16843161, is the first entry of attrIdsGroupJ and the only entry of
     * attrIdsGroupZ6, so the same identifier is slot 1 here and slot 0 in those two.
     */
    public static final int[] attrIdsGroupI = {16842960, 16843161};
    public static final int[] attrIdsGroupJ = {
        16843161,
        16843849,
        16843850,
        16843851
    };
    /**
     * Nine entries, slots 0 to 8, with 2130969093 at slot 3. The leading identifier, 16842964,
     * also opens attrIdsGroupD3 and attrIdsGroupD9.
     */
    public static final int[] attrIdsGroupK = {
        16842964, 16843919, 16844096, 2130969093, 2130969126, 2130969421, 2130969422, 2130969423,
        2130969913
    };
    public static final int[] attrIdsGroupU = {
        2130969904, 2130969905, 2130969909, 2130969910
    };
    public static final int[] attrIdsGroupV = {2130969417, 2130969418, 2130969419};
    /**
     * Empty like attrIdsEmpty: indexing it at any slot fails with ArrayIndexOutOfBoundsException,
     * and its length is 0.
     */
    public static final int[] attrIdsGroupZ = {};
    public static final int[] attrIdsGroupAA = {
        16843033, 2130969893, 2130970055, 2130970056
    };
    public static final int[] attrIdsGroupBB = {
        16843074, 2130970049, 2130970050, 2130970051
    };
    /**
     * Seven entries. 16842804 is slot 0 here and also slot 0 of attrIdsGroupDD, attrIdsGroupB0,
     * attrIdsGroupLowerL5, attrIdsGroupLowerP6, attrIdsGroupLowerQ6, attrIdsGroupLowerT9 and
     * attrIdsGroupLowerY9, so a first-slot read gives the same identifier through each of them.
     */
    public static final int[] attrIdsGroupCC = {
        16842804,
        16843117,
        16843118,
        16843119,
        16843120,
        16843666,
        16843667
    };
    /**
     * Twenty-two entries, slots 0 to 21. Its tail, 2130969201, 2130969211, 2130969343, 2130969425,
     * 2130969981 and 2130970030, contains all four identifiers that end attrIdsGroupK7, with
     * 2130969343 and 2130969425 placed between them here.
     */
    public static final int[] attrIdsGroupDD = {
        16842804, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762, 2130969069, 2130969070,
        2130969071, 2130969072, 2130969074, 2130969075, 2130969076, 2130969077, 2130969097, 2130969163,
        2130969201, 2130969211, 2130969343, 2130969425, 2130969981, 2130970030
    };
    /**
     * More than a hundred identifiers, kept in ascending numeric order. A new identifier goes into
     * its sorted place, which moves every later entry up one slot, so each index constant pointing
     * past that place would read its neighbour unless it is raised by one too.
     */
    public static final int[] attrIdsGroupEE = {
        16842839, 16842926, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688,
        2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968697,
        2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705,
        2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713,
        2130968714, 2130968715, 2130968720, 2130968729, 2130968730, 2130968731, 2130968732, 2130968755,
        2130968807, 2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130968840, 2130968841,
        2130968858, 2130968869, 2130968926, 2130968927, 2130968928, 2130968930, 2130968931, 2130968932,
        2130968933, 2130968952, 2130968954, 2130968965, 2130968995, 2130969043, 2130969048, 2130969049,
        2130969059, 2130969064, 2130969081, 2130969082, 2130969086, 2130969087, 2130969089, 2130969257,
        2130969286, 2130969429, 2130969430, 2130969431, 2130969432, 2130969435, 2130969436, 2130969437,
        2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969713, 2130969714,
        2130969715, 2130969739, 2130969741, 2130969771, 2130969773, 2130969774, 2130969775, 2130969813,
        2130969818, 2130969820, 2130969821, 2130969885, 2130969886, 2130969943, 2130970004, 2130970006,
        2130970007, 2130970008, 2130970010, 2130970011, 2130970012, 2130970013, 2130970019, 2130970020,
        2130970075, 2130970076, 2130970078, 2130970079, 2130970156, 2130970166, 2130970167, 2130970168,
        2130970169, 2130970170, 2130970171, 2130970172, 2130970173, 2130970174, 2130970175
    };
    public static final int[] attrIdsGroupFF = {
        2130968766, 2130968776, 2130968777, 2130968779, 2130968780, 2130968781, 2130969259, 2130969260,
        2130969539, 2130969692, 2130970153, 2130970154
    };
    public static final int[] attrIdsGroupS = {
        16843065, 2130969246, 2130969290, 2130969620, 2130969839, 2130969841, 2130970088, 2130970091,
        2130970096
    };
    /**
     * Seventeen entries, slots 0 to 16. 2130969093 is at slot 2, and the last slot, 16, holds
     * 2130969781.
     */
    public static final int[] attrIdsGroupT = {
        2130968727, 2130968774, 2130969093, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148,
        2130969149, 2130969150, 2130969250, 2130969577, 2130969684, 2130969705, 2130969707, 2130969708,
        2130969781
    };
    public static final int[] attrIdsGroupUpperU = {
        16843072, 2130968972, 2130969308
    };
    /**
     * Contains attrIdsGroupLowerJ3 as an unbroken run: 2130969464 is slot 14 here and slot 0
     * there. Entry i of attrIdsGroupLowerJ3 therefore sits at slot i + 14 in this array; for
     * example, 2130969711 is slot 6 there and slot 20 here.
     */
    public static final int[] attrIdsGroupY = {
        16843039, 16843040, 16843840, 2130968774, 2130968790, 2130968791, 2130968792, 2130968793,
        2130968794, 2130968796, 2130968797, 2130968798, 2130968799, 2130969234, 2130969464, 2130969465,
        2130969466, 2130969705, 2130969707, 2130969708, 2130969711, 2130969825, 2130969833, 2130969838
    };
    public static final int[] attrIdsGroupLowerW0 = {2130968738};
    public static final int[] attrIdsGroupLowerX0 = {2130969769, 2130969836};
    /**
     * Starts with 16843071 and 16843072, which are the sole entry of attrIdsGroupC and the first
     * entry of attrIdsGroupUpperU. Its tail skips some identifiers that attrIdsGroupC6 holds, so
     * 2130968989 is slot 10 here but slot 3 there.
     */
    public static final int[] attrIdsGroupLowerY0 = {
        16843071, 16843072, 2130968844, 2130968845, 2130968846, 2130968848, 2130968849, 2130968850,
        2130968986, 2130968987, 2130968989, 2130968990, 2130968992
    };
    public static final int[] attrIdsGroupA0 = {
        16843016, 2130968855, 2130968856, 2130968857
    };
    /**
     * Mixes identifiers below seventeen million with ones above two billion and keeps ascending
     * order across both ranges. It also holds the adjacent pair 2130969825, 2130969833 that makes
     * up attrIdsGroupLowerD5.
     */
    public static final int[] attrIdsGroupB0 = {
        16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968861, 2130968862,
        2130968866, 2130968867, 2130968870, 2130968871, 2130968872, 2130968874, 2130968875, 2130968876,
        2130968877, 2130968878, 2130968879, 2130968880, 2130968885, 2130968886, 2130968887, 2130968889,
        2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130969112,
        2130969247, 2130969275, 2130969280, 2130969785, 2130969825, 2130969833, 2130969846, 2130970021,
        2130970031
    };
    /**
     * Shares 2130969823 and 2130969871 with attrIdsGroupY3. They are slots 4 and 6 here but slots
     * 2 and 3 there.
     */
    public static final int[] attrIdsGroupLowerQ1 = {
        2130968860, 2130968881, 2130968882, 2130968883, 2130969823, 2130969869, 2130969871
    };
    public static final int[] attrIdsGroupLowerY1 = {
        2130969291, 2130969293, 2130969294
    };
    public static final int[] attrIdsGroupLowerZ1 = {2130968902, 2130968905};
    public static final int[] attrIdsGroupC1 = {2130968903, 2130969505, 2130969824};
    public static final int[] attrIdsGroupG1 = {
        2130968917, 2130968918, 2130968919, 2130968993, 2130969128, 2130969129, 2130969130, 2130969131,
        2130969132, 2130969133, 2130969134, 2130969135, 2130969143, 2130969227, 2130969543, 2130969802,
        2130969804, 2130969914, 2130970058, 2130970060, 2130970061, 2130970068, 2130970071, 2130970074
    };
    public static final int[] attrIdsGroupLowerF2 = {2130969353, 2130969354};
    public static final int[] attrIdsGroupLowerI2 = {
        16843173,
        16843551,
        16844359,
        2130968739,
        2130969339
    };
    public static final int[] attrIdsGroupLowerJ2 = {
        16843015, 2130968832, 2130968842, 2130968843
    };
    /**
     * Opens with 16842948, and 16843551 is at slot 13. Slot 14 begins the eleven identifiers
     * 16843552 to 16843560, 16843770 and 16843840, which also form the whole of
     * attrIdsGroupLowerZ9. Its last entry, 2130970157, has no counterpart at the end of
     * attrIdsGroupLowerN2.
     */
    public static final int[] attrIdsGroupLowerK2 = {
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
        16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
        16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968745, 2130968785,
        2130968786, 2130968787, 2130968853, 2130968976, 2130969068, 2130969181, 2130969182, 2130969183,
        2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191,
        2130969192, 2130969193, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969355,
        2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363,
        2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371,
        2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379,
        2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387,
        2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395,
        2130969396, 2130969398, 2130969399, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407,
        2130969408, 2130969662, 2130969663, 2130969721, 2130969729, 2130970100, 2130970102, 2130970157
    };
    /**
     * Opens with the same identifier as attrIdsGroupLowerK2, but slot 1 holds 16842965 here
     * against 16842960 there, so the two arrays diverge from the second slot on.
     */
    public static final int[] attrIdsGroupLowerL2 = {
        16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
        16843071, 16843072, 16843699, 16843700, 16843840, 2130968785, 2130968786, 2130968787, 2130968853,
        2130968973, 2130968976, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186,
        2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969195,
        2130969196, 2130969197, 2130969198, 2130969199, 2130969346, 2130969355, 2130969356, 2130969357,
        2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365,
        2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373,
        2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381,
        2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389,
        2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969398,
        2130969399, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969415
    };
    public static final int[] attrIdsGroupLowerM2 = {2130968978, 2130969734};
    /**
     * Compared with attrIdsGroupLowerK2, this array adds 16843189 and 16843190 after 16843072,
     * adds 2130969042 after 2130968976, and drops the final 2130970157. The inserts push later
     * entries up: 16843551 is slot 13 in attrIdsGroupLowerK2 but slot 15 here, so one index
     * constant cannot serve both arrays.
     */
    public static final int[] attrIdsGroupLowerN2 = {
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
        16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
        16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
        2130968745, 2130968785, 2130968786, 2130968787, 2130968853, 2130968976, 2130969042, 2130969068,
        2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188,
        2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969195, 2130969196, 2130969197,
        2130969198, 2130969199, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360,
        2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368,
        2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376,
        2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384,
        2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392,
        2130969393, 2130969394, 2130969395, 2130969396, 2130969398, 2130969399, 2130969403, 2130969404,
        2130969405, 2130969406, 2130969407, 2130969408, 2130969662, 2130969663, 2130969721, 2130969729,
        2130970100, 2130970102
    };
    public static final int[] attrIdsGroupLowerO2 = {2130969338, 2130969912};
    public static final int[] attrIdsGroupLowerP2 = {
        16842931, 2130969350, 2130969351, 2130969352, 2130969397, 2130969409, 2130969410
    };
    public static final int[] attrIdsGroupLowerQ2 = {
        2130968754, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969024, 2130969026,
        2130969027
    };
    public static final int[] attrIdsGroupLowerR2 = {
        2130968751, 2130968752, 2130968782, 2130968925, 2130969073, 2130969233, 2130969884, 2130970033
    };
    public static final int[] attrIdsGroupLowerS2 = {2130969093};
    public static final int[] attrIdsGroupLowerT2 = {
        2130968916, 2130969093, 2130969136, 2130969137, 2130969247, 2130969846, 2130969860
    };
    /**
     * Holds 2130968788 and 2130968789, the pair at slots 0 and 1.
     */
    public static final int[] attrIdsGroupA2 = {2130968788, 2130968789};
    public static final int[] attrIdsGroupD2 = {
        16842766, 2130968774, 2130968775, 2130968806, 2130969093, 2130969112, 2130969151, 2130969152,
        2130969247, 2130969261, 2130969541, 2130969757, 2130969785, 2130969825, 2130969833, 2130969846,
        2130970141
    };
    /**
     * Holds only 2130968788, the first entry of attrIdsGroupA2. Slot 0 matches across both arrays,
     * while slot 1 exists only in attrIdsGroupA2.
     */
    public static final int[] attrIdsGroupT2 = {2130968788};
    public static final int[] attrIdsGroupV2 = {2130969325, 2130969426};
    public static final int[] attrIdsGroupY2 = {
        2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209
    };
    public static final int[] attrIdsGroupZ2 = {
        16844082, 16844083, 16844095, 16844143, 16844144, 2130969200, 2130969210, 2130969211, 2130969212,
        2130970110
    };
    public static final int[] attrIdsGroupLowerA3 = {16843017, 16843264, 2130969229};
    /**
     * Three entries, with 16842960 at slot 1. attrIdsGroupLowerF3 on the next line drops that
     * identifier, so its slot 1 is 16842961, which is slot 2 here.
     */
    public static final int[] attrIdsGroupLowerE3 = {16842755, 16842960, 16842961};
    public static final int[] attrIdsGroupLowerF3 = {16842755, 16842961};
    /**
     * Twelve entries, slots 0 to 11. attrIdsGroupLowerH3 below shares none of them and holds
     * 16843173, which is also in attrIdsGroupLowerI2 and attrIdsGroupF5.
     */
    public static final int[] attrIdsGroupLowerG3 = {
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
        16844051
    };
    public static final int[] attrIdsGroupLowerH3 = {16843173, 16844052};
    public static final int[] attrIdsGroupLowerI3 = {
        2130968741, 2130968825, 2130968994, 2130969016, 2130969703, 2130969798, 2130969799, 2130969800,
        2130970159
    };
    public static final int[] attrIdsGroupLowerJ3 = {
        2130969464, 2130969465, 2130969466, 2130969705, 2130969707, 2130969708, 2130969711
    };
    /**
     * Begins with 16843551 followed by the eleven identifiers of attrIdsGroupLowerZ9. Entry i of
     * that array is slot i + 1 here; for example, 16843840 is slot 10 there and slot 11 here.
     */
    public static final int[] attrIdsGroupLowerK3 = {
        16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
        16843560, 16843770, 16843840, 2130969018, 2130969231, 2130969662, 2130969664, 2130970100, 2130970102
    };
    /**
     * Twenty entries whose first sixteen match attrIdsGroupLowerN3 slot for slot. From slot 16 on
     * they are offset by one identifier: slot 16 is 2130970161 here but 2130970160 there. Slot 19
     * holds 2130970164, which that array lacks.
     */
    public static final int[] attrIdsGroupLowerL3 = {
        16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
        16843840, 2130969018, 2130969231, 2130969662, 2130969664, 2130970100, 2130970102, 2130970161,
        2130970162, 2130970163, 2130970164
    };
    public static final int[] attrIdsGroupLowerM3 = {
        2130969018, 2130969068, 2130969231, 2130969336, 2130969664, 2130969721, 2130969723, 2130969724,
        2130969725, 2130969726, 2130969874, 2130970100
    };
    public static final int[] attrIdsGroupLowerN3 = {
        16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
        16843840, 2130969018, 2130969231, 2130969662, 2130969664, 2130970100, 2130970102, 2130970160,
        2130970161, 2130970162, 2130970163
    };
    public static final int[] attrIdsGroupLowerO3 = {
        2130969231, 2130969664, 2130969665, 2130969666, 2130969694, 2130969696, 2130969697, 2130970105,
        2130970106, 2130970107
    };
    /**
     * Its long run from 2130969355 upward leaves out 2130969386, which attrIdsGroupLowerK2,
     * attrIdsGroupLowerL2 and attrIdsGroupLowerN2 include. Entries after that point therefore sit
     * one slot closer to the start of the run than they do in those arrays.
     */
    public static final int[] attrIdsGroupLowerP3 = {
        16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
        2130968785, 2130968786, 2130968787, 2130968853, 2130968976, 2130969355, 2130969356, 2130969357,
        2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365,
        2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373,
        2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381,
        2130969382, 2130969383, 2130969384, 2130969385, 2130969387, 2130969388, 2130969389, 2130969390,
        2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969398, 2130969399,
        2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969540, 2130969545,
        2130969619, 2130969623
    };
    public static final int[] attrIdsGroupLowerQ3 = {
        16842927, 16842948, 16843046, 16843047, 16843048, 2130969054, 2130969062, 2130969575, 2130969845
    };
    public static final int[] attrIdsGroupLowerR3 = {
        16842931, 16842996, 16842997, 16843137
    };
    public static final int[] attrIdsGroupLowerS3 = {2130969288, 2130969292};
    public static final int[] attrIdsGroupLowerT3 = {16843436, 16843437};
    public static final int[] attrIdsGroupLowerU3 = {
        2130968767,
        2130968768,
        2130968769,
        2130968770
    };
    public static final int[] attrIdsGroupLowerV3 = {
        2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482
    };
    public static final int[] attrIdsGroupLowerW3 = {
        16843296, 16843916, 2130969864, 2130969865, 2130969866, 2130969867
    };
    public static final int[] attrIdsGroupD3 = {
        16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968774, 2130968775, 2130969004,
        2130969093, 2130969274, 2130969276, 2130969277, 2130969278, 2130969281, 2130969282, 2130969785,
        2130969825, 2130969833, 2130969915, 2130969916, 2130970073
    };
    public static final int[] attrIdsGroupY3 = {
        16842766, 2130968859, 2130969823, 2130969871
    };
    public static final int[] attrIdsGroupLowerD4 = {
        16843277, 2130969028, 2130969029, 2130969030, 2130969031, 2130969691, 2130969772, 2130970176,
        2130970177, 2130970178
    };
    public static final int[] attrIdsGroupLowerM4 = {
        16843191, 16843192, 16843193, 16843194, 2130969306, 2130969318, 2130969319, 2130969326,
        2130969327, 2130969331
    };
    public static final int[] attrIdsGroupLowerX4 = {
        16843237, 2130968847, 2130968861, 2130968863, 2130968864, 2130968865, 2130968866, 2130969785,
        2130969825, 2130969833, 2130969906, 2130969915, 2130969916
    };
    public static final int[] attrIdsGroupI4 = {
        16843015, 2130968832, 2130968834, 2130968836, 2130968837, 2130968842, 2130968852, 2130968868,
        2130969115, 2130969122, 2130970143
    };
    public static final int[] attrIdsGroupT4 = {2130969907, 2130969908};
    public static final int[] attrIdsGroupU4 = {
        2130969055, 2130969060, 2130969061, 2130969063, 2130969344
    };
    public static final int[] attrIdsGroupLowerA5 = {2130968842, 2130970143};
    /**
     * Holds only 2130969825 and 2130969833 at slots 0 and 1. The same two identifiers appear side
     * by side in attrIdsGroupY, attrIdsGroupB0, attrIdsGroupD2, attrIdsGroupD3,
     * attrIdsGroupLowerX4, attrIdsGroupC6, attrIdsGroupD6, attrIdsGroupL6, attrIdsGroupLowerA8 and
     * attrIdsGroupLowerB6.
     */
    public static final int[] attrIdsGroupLowerD5 = {2130969825, 2130969833};
    public static final int[] attrIdsGroupLowerG5 = {
        2130970036, 2130970037, 2130970038, 2130970092, 2130970093, 2130970094
    };
    public static final int[] attrIdsGroupLowerH5 = {
        16843958, 16844159, 2130969425
    };
    /**
     * Shares slots 1 and 2 with attrIdsGroupLowerH5, holding 16844159 and 2130969425 in both. It
     * differs only at slot 0, with 16842804 here against 16843958 there.
     */
    public static final int[] attrIdsGroupLowerL5 = {16842804, 16844159, 2130969425};
    // Line-height attributes of LineHeightTextView: the text appearance array and the view's own
    // array (textAppearance, android:lineHeight, lineHeight).
    public static final int[] attrIdsLineHeight = attrIdsGroupLowerH5;
    /**
     * Slot 1 of attrIdsLineHeight holds 16844159. That alias is attrIdsGroupLowerH5 itself rather
     * than a copy, so a value written through either name shows through both.
     */
    public static final int attrLineHeight = 1;
    /**
     * Slot 2 holds 2130969425. The same identifier is also slot 2 of attrIdsLineHeightStyle, so
     * both arrays carry it at the same position.
     */
    public static final int attrLineHeightFallback = 2;
    /**
     * Another alias, this time of attrIdsGroupLowerL5. Java forbids reading a static field by
     * simple name in an initializer placed before that field's declaration, so both line-height
     * aliases must stay below the arrays they name or the class no longer compiles.
     */
    public static final int[] attrIdsLineHeightStyle = attrIdsGroupLowerL5;
    /**
     * Slot 0 of attrIdsLineHeightStyle holds 16842804, while the same slot in attrIdsLineHeight
     * holds 16843958. Reading slot 0 through the other alias therefore yields a different
     * identifier.
     */
    public static final int attrLineHeightResId = 0;
    /**
     * attrLineHeightEnabled and attrLineHeightEnabledFallback reuse slots 1 and 2, the same values
     * as attrLineHeight and attrLineHeightFallback. Both arrays hold 16844159 and 2130969425
     * there, so either pair picks the same identifiers from either array.
     */
    public static final int attrLineHeightEnabled = 1;
    public static final int attrLineHeightEnabledFallback = 2;
    public static final int[] attrIdsGroupLowerP5 = {2130968904, 2130969337};
    public static final int[] attrIdsGroupLowerQ5 = {
        2130969445, 2130969447, 2130969684, 2130969924, 2130970059
    };
    /**
     * Six entries. 16842766 is slot 0 here but slot 1 in attrIdsGroupLowerX5 below, because that
     * array leads with 16842754. The final 16843232 does not occur in attrIdsGroupLowerX5, which
     * goes from 16843231 straight to 16843233.
     */
    public static final int[] attrIdsGroupLowerW5 = {
        16842766,
        16842960,
        16843156,
        16843230,
        16843231,
        16843232
    };
    public static final int[] attrIdsGroupLowerX5 = {
        16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
        16843235, 16843236, 16843237, 16843375, 2130968696, 2130968716, 2130968718, 2130968740, 2130968979,
        2130969281, 2130969282, 2130969693, 2130969840, 2130970081
    };
    public static final int[] attrIdsGroupLowerY5 = {
        16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969756, 2130969917
    };
    public static final int[] attrIdsGroupLowerZ5 = {
        2130969624, 2130969625, 2130969626, 2130969627, 2130969628, 2130969629
    };
    public static final int[] attrIdsGroupA5 = {
        2130968745, 2130969068, 2130969661, 2130969663, 2130969721, 2130970100
    };
    public static final int[] attrIdsGroupB5 = {2130969695, 2130969698};
    public static final int[] attrIdsGroupC5 = {
        2130968749, 2130969017, 2130969346, 2130969630, 2130969662, 2130969847
    };
    public static final int[] attrIdsGroupD5 = {2130969032, 2130969347};
    public static final int[] attrIdsGroupE5 = {2130969978, 2130969979, 2130969980};
    public static final int[] attrIdsGroupF5 = {
        16843093, 16843097, 16843173, 2130969463, 2130969825
    };
    public static final int[] attrIdsGroupL5 = {
        2130968774, 2130969093, 2130969304, 2130969305, 2130969310, 2130969311, 2130969315, 2130969316,
        2130969317, 2130969329, 2130969330, 2130969331, 2130969342, 2130969576
    };
    public static final int[] attrIdsGroupLowerA6 = {
        2130969240, 2130969313, 2130969578, 2130969705, 2130969711
    };
    public static final int[] attrIdsGroupLowerB6 = {
        16842931, 16842964, 16842973, 16843039, 2130968809, 2130969060, 2130969061, 2130969079,
        2130969093, 2130969240, 2130969305, 2130969307, 2130969309, 2130969310, 2130969311, 2130969312,
        2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324,
        2130969328, 2130969331, 2130969332, 2130969576, 2130969825, 2130969833, 2130969918, 2130969919,
        2130969920, 2130969921, 2130970082
    };
    public static final int[] attrIdsGroupLowerC6 = {2130968901, 2130969977};
    public static final int[] attrIdsGroupLowerD6 = {
        2130969065, 2130969066, 2130969067, 2130969424, 2130969536, 2130969544, 2130969667, 2130969689,
        2130969699, 2130970083, 2130970084, 2130970085
    };
    public static final int[] attrIdsGroupLowerE6 = {16843126, 16843465, 2130969702};
    public static final int[] attrIdsGroupLowerF6 = {2130969903};
    public static final int[] attrIdsGroupLowerG6 = {
        16842972, 16843551, 2130969386, 2130969662, 2130970157
    };
    public static final int[] attrIdsGroupLowerH6 = {2130969505};
    public static final int[] attrIdsGroupLowerJ6 = {2130969621, 2130970152};
    public static final int[] attrIdsGroupLowerK6 = {2130969704, 2130969710};
    public static final int[] attrIdsGroupLowerL6 = {
        16842948, 16842987, 16842993, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160,
        2130969348, 2130969784, 2130969883, 2130969894
    };
    public static final int[] attrIdsGroupLowerM6 = {2130969297};
    public static final int[] attrIdsGroupLowerN6 = {2130968795};
    public static final int[] attrIdsGroupLowerP6 = {16842804, 16843087, 16843088, 2130969033, 2130969035, 2130969093, 2130969228, 2130969248, 2130969684, 2130969915, 2130969916, 2130970057};
    public static final int[] attrIdsGroupLowerQ6 = {
        16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968743, 2130968744,
        2130968757, 2130968906, 2130968971, 2130969034, 2130969236, 2130969240, 2130969248, 2130969283,
        2130969345, 2130969767, 2130969768, 2130969810, 2130969811, 2130969812, 2130969922, 2130969931,
        2130970142, 2130970158
    };
    public static final int[] attrIdsGroupLowerR6 = {
        2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969005, 2130969006, 2130969007,
        2130969008, 2130969009
    };
    public static final int[] attrIdsGroupC6 = {
        2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130969825,
        2130969833, 2130969915, 2130969916
    };
    public static final int[] attrIdsGroupD6 = {
        16843039, 16843040, 16843840, 2130968774, 2130968790, 2130968998, 2130969825, 2130969833
    };
    public static final int[] attrIdsGroupJ6 = {
        16842766, 16842788, 16843078, 16843486, 16843487, 2130969237, 2130969238, 2130969340, 2130969341,
        2130969622, 2130970034, 2130970035, 2130970039, 2130970040, 2130970041, 2130970046, 2130970047,
        2130970048, 2130970052, 2130970088, 2130970089, 2130970090, 2130970095
    };
    public static final int[] attrIdsGroupK6 = {
        2130969876,
        2130969877,
        2130969878
    };
    public static final int[] attrIdsGroupL6 = {
        16843039, 2130968717, 2130968746, 2130968771, 2130968774, 2130968775, 2130969093, 2130969537,
        2130969825, 2130969833
    };
    public static final int[] attrIdsGroupW6 = {
        16842930,
        16843126,
        16843131,
        16843362,
        2130969740
    };
    public static final int[] attrIdsGroupX6 = {16842960, 2130968977};
    public static final int[] attrIdsGroupY6 = {
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533
    };
    public static final int[] attrIdsGroupZ6 = {16843161};
    public static final int[] attrIdsGroupLowerA7 = {2130969036};
    public static final int[] attrIdsGroupLowerB7 = {
        16843044, 16843045, 16843074, 2130969849, 2130969891, 2130969939, 2130969940, 2130969944,
        2130970042, 2130970043, 2130970044, 2130970087, 2130970097, 2130970098
    };
    public static final int[] attrIdsGroupLowerC7 = {2130970143};
    public static final int[] attrIdsGroupLowerE7 = {16842754, 16842994, 16843087};
    public static final int[] attrIdsGroupLowerI7 = {
        2130969947, 2130969948, 2130969949, 2130969950, 2130969951, 2130969952, 2130969953, 2130969954,
        2130969955, 2130969956, 2130969957, 2130969958, 2130969959, 2130969961, 2130969962, 2130969963,
        2130969964, 2130969965, 2130969966, 2130969967, 2130969968, 2130969969, 2130969971, 2130969972,
        2130969974, 2130969975, 2130969976
    };
    /**
     * Starts with six identifiers from 16842901 to 16842907 with 16842905 absent, so 16842906 is
     * slot 4. It ends with four identifiers that also appear, in the same order, at the end of
     * attrIdsGroupDD.
     */
    public static final int[] attrIdsGroupK7 = {
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
        16843108, 16843692, 16844165, 2130969201, 2130969211, 2130969981, 2130970030
    };
    public static final int[] attrIdsGroupY7 = {2130970025};
    /**
     * Seventy-two entries, slots 0 to 71. Every constant in the run from attrIdA8 at 25 to
     * attrIdLowerS9 at 71 therefore falls inside its bounds. Within the run, 2130969825 and
     * 2130969833 sit at slots 59 and 60.
     */
    public static final int[] attrIdsGroupLowerA8 = {
        16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968814, 2130968815,
        2130968816, 2130968817, 2130968818, 2130968819, 2130968820, 2130968821, 2130968822, 2130968823,
        2130968824, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969102,
        2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969116,
        2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969123, 2130969124, 2130969127,
        2130969242, 2130969243, 2130969244, 2130969245, 2130969253, 2130969254, 2130969255, 2130969256,
        2130969716, 2130969717, 2130969718, 2130969719, 2130969720, 2130969731, 2130969732, 2130969733,
        2130969753, 2130969754, 2130969755, 2130969825, 2130969833, 2130969896, 2130969897, 2130969898,
        2130969899, 2130969900, 2130969901, 2130969902, 2130969928, 2130969929, 2130969930
    };
    public static final int[] attrIdsGroupLowerT9 = {16842804, 2130969110, 2130969111};
    /**
     * The six consecutive identifiers 2130968980 to 2130968985 are slots 5 to 10 here and slots 3
     * to 8 in attrIdsGroupA. The same identifier is offset by two slots between these arrays.
     */
    public static final int[] attrIdsGroupLowerX9 = {
        16842927, 16843072, 2130968833, 2130968914, 2130968915, 2130968980, 2130968981, 2130968982,
        2130968983, 2130968984, 2130968985, 2130969444, 2130969446, 2130969538, 2130969576, 2130969682,
        2130969683, 2130969740, 2130969923, 2130969925, 2130969926, 2130970058, 2130970062, 2130970063,
        2130970064, 2130970065, 2130970066, 2130970067, 2130970069, 2130970070
    };
    public static final int[] attrIdsGroupLowerY9 = {
        16842804,
        16842904,
        16842965,
        16842998,
        16843071,
        16843072,
        16843087,
        2130968774
    };
    /**
     * Eleven entries, slots 0 to 10. Any index constant above 10 is out of range for this array
     * and would throw ArrayIndexOutOfBoundsException.
     */
    public static final int[] attrIdsGroupLowerZ9 = {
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
        16843840
    };
    public static final int[] attrIdsGroupA9 = {
        16842960, 2130968763, 2130968974, 2130968975, 2130969084, 2130969347, 2130969659, 2130969721,
        2130969895, 2130970099, 2130970101
    };
    public static final int[] attrIdsGroupB9 = {
        2130968977,
        2130969777,
        2130969778,
        2130969779,
        2130969780
    };
    public static final int[] attrIdsGroupC9 = {
        16842752,
        16842970,
        2130969706,
        2130969709,
        2130970032
    };
    public static final int[] attrIdsGroupD9 = {
        16842964, 2130968774, 2130968775
    };
    /**
     * A single entry, 16842948, which is also slot 0 of attrIdsGroupLowerK2, attrIdsGroupLowerL2,
     * attrIdsGroupLowerN2, attrIdsGroupLowerP3 and attrIdsGroupLowerL6.
     */
    public static final int[] attrIdsGroupE9 = {16842948};
    /**
     * Three entries. 16842960 leads it, as it leads attrIdsGroupI, attrIdsGroupX6 and
     * attrIdsGroupA9, while 16842994 at slot 1 is the first entry of attrIdsGroupG.
     */
    public static final int[] attrIdsGroupF9 = {16842960, 16842994, 16842995};
}
