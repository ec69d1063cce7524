/*
 * Holds the series of readings taken during one measurement, each as a list of three integers,
 * plus the index of the chosen reading. getProcessList turns the raw lists into BaseHealth
 * objects.
 */
package com.sm.bean;

import java.util.ArrayList;
import java.util.List;

public class ProcessInfo {
    List<List<Integer>> process;// [[199,112,70],[172,120,77]]
    /**
     * Defaults to 0 and is never checked against the size of process.
     */
    int selectedIndex;

    public ProcessInfo() {
    }

    public ProcessInfo(List<List<Integer>> process, int selectedIndex) {
        this.process = process;
        this.selectedIndex = selectedIndex;
    }

    /**
     * Creates and keeps an empty list when none is set, so getProcessList works on a fresh object.
     */
    public List<List<Integer>> getProcess() {
        if (process == null) {
            process = new ArrayList<>();
        }
        return process;
    }

    public void setProcess(List<List<Integer>> process) {
        this.process = process;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Maps elements 0, 1 and 2 of each inner list into a BaseHealth, so [199,112,70] becomes
     * BaseHealth(199,112,70). An inner list shorter than three throws IndexOutOfBoundsException. A
     * new list is returned on each call.
     */
    public List<BaseHealth> getProcessList() {
        List<BaseHealth> list = new ArrayList<>();
        for (List<Integer> integers : getProcess()) {
            list.add(new BaseHealth(integers.get(0), integers.get(1), integers.get(2)));
        }
        return list;
    }

}
