package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** Stand-in: a title that is told when it becomes (de)selected. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
