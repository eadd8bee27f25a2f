package com.peltebex.wedqq.homepage.fragment;

import ui.StateView;

import com.peltebex.wedqq.baserooter.HaloBaseRecyclerFragment;

/**
 * Abstract recycler fragment base that adds StateView and declares no members.
 */
public abstract class BaseScrollFragment extends HaloBaseRecyclerFragment implements StateView {
}
