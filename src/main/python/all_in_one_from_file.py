"""All sensors of one signal file (standard library only).

calc_all_from_file(path, sampleRate, bit, ecgGain, ecgVcc, edaVcc, tempVcc, saveFig, splitList,
sensorList, rspContactRatioSplitList, breathConfList) is what PythonRuntime.calcAllSensors calls.
The file format and splitList are those of sigfile. sensorList names the file's analog channels in
order, from ECG, RESP, EDA and TEMP (other names are skipped; an empty list means
["ECG", "RESP", "EDA", "TEMP"]). Raw values are converted by each sensor's transfer function:
    ECG(mV)  = (raw / 2^bit - 1/2) * ecgVcc / ecgGain * 1000   (analysed as in ecg)
    RESP(%)  = (raw / 2^bit - 1/2) * 100                       (analysed as in rsp, with the lists)
    EDA(uS)  = raw / 2^bit * edaVcc / 0.12
    TEMP(C)  = (raw / 2^bit * tempVcc - 0.5) * 100
EDA and TEMP give mean, min and max a segment.

The result is JSON text {"code": 1, "data": {"ECG": [..], "RESP": [..], "EDA": [..], "TEMP": [..],
"figure": ..}} with the segments of each sensor present; figure names the SVG plot of the
converted signals saved beside the file when saveFig is on, else null. A missing or empty file,
or one with no known sensor, raises.
"""
import json

import ecg
import rsp
from sigfile import read_channels, save_figure, segments

SENSORS = ['ECG', 'RESP', 'EDA', 'TEMP']


def levels(x, sample_rate, split_list):
    """Mean, min and max of each segment."""
    result = []
    for a, b in segments(len(x), sample_rate, split_list):
        part = x[a:b]
        result.append({'start': round(a / sample_rate, 3), 'end': round(b / sample_rate, 3),
                       'mean': round(sum(part) / len(part), 2), 'min': round(min(part), 2), 'max': round(max(part), 2)})
    return result


def calc_all_from_file(path, sampleRate, bit, ecgGain, ecgVcc, edaVcc, tempVcc, saveFig, splitList,
                       sensorList, rspContactRatioSplitList, breathConfList):
    full = float(2 ** bit)
    data = {}
    plots = []
    for name, raw in zip([str(s).upper() for s in (sensorList or SENSORS)], read_channels(path)):
        if name == 'ECG':
            x = ecg.to_millivolts(raw, bit, ecgGain, ecgVcc)
            data[name] = ecg.analyse(x, sampleRate, splitList)
        elif name == 'RESP':
            x = rsp.to_percent(raw, bit)
            data[name] = rsp.analyse(x, sampleRate, splitList, rspContactRatioSplitList, breathConfList)
        elif name == 'EDA':
            x = [v / full * edaVcc / 0.12 for v in raw]
            data[name] = levels(x, sampleRate, splitList)
        elif name == 'TEMP':
            x = [(v / full * tempVcc - 0.5) * 100.0 for v in raw]
            data[name] = levels(x, sampleRate, splitList)
        else:
            continue
        plots.append((name, x))
    if not data:
        raise ValueError('no known sensor in ' + path)
    data['figure'] = save_figure(path, 'all', saveFig, plots)
    return json.dumps({'code': 1, 'data': data})
