package com.norvavel.pkgame.activity;

/**
 * The ranking under the name YingZhanActivity and the hall's title callback open.
 */
public class SequenceActivity extends PkRankingActivity {
}
