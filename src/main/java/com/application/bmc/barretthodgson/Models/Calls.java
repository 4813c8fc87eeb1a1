/*
 * Carries one call record in public fields that callers read and write directly. Both constructors
 * copy start_time, end_time and is_calls into _st, _et and _issend.
 */
package com.application.bmc.barretthodgson.Models;

public class Calls {
    public int _ID;
    public String _ter;
    public String _Parameter;
    public String _Docname;
    public String _st;
    public String _et;
    public String _issend;

    public Calls(int id, String entryname,String parameter,String docname , String start_time, String end_time, String is_calls)
    {
        _ter = entryname;
        _ID = id;
        _Parameter = parameter;
        _Docname = docname;
        _st = start_time;
        _et = end_time;
        _issend = is_calls;
    }

    /**
     * Without an id argument, _ID keeps the int default of 0.
     */
    public Calls(String entryname, String parameter,String docname, String start_time, String end_time, String is_calls)
    {
        _ter = entryname;
        _Parameter = parameter;
        _Docname = docname;
        _st = start_time;
        _et = end_time;
        _issend = is_calls;
    }
}
