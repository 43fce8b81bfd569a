/*
 * Stand-in for the native libraries gauss, mfcc, gmmtrain and dtw, which
 * com.quarovo.algorithms.SAlgorithms loads but whose code is another maker's and can't be had.
 * Nothing in them is called, so each is built from this empty source.
 */
