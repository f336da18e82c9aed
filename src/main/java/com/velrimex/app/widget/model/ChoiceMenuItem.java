/*
 * Selection is judged by equals on the value, so T needs a meaningful equals; the name is only
 * displayed.
 */
package com.velrimex.app.widget.model;

/**
 * One option of a single-choice dialog: the name shown and the value it stands for.
 */
public class ChoiceMenuItem<T> {

    public String name;
    public T value;

    public ChoiceMenuItem(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public T getValue() {
        return value;
    }
}
