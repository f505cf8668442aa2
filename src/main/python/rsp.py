"""Respiration: breaths found in a respiration signal (standard library only).

calc_rsp(data, sampleRate) is what PythonPlugin calls for the channel method "rsp": data is text,
a JSON list or numbers separated by commas or spaces, the respiration samples at sampleRate. The
result is JSON text {"code": 1, "data": [..]}, the rate of each breath in breaths a minute;
bad input gives {"code": 0, "msg": ..}.

calc_respi_file(path, sampleRate, saveFig, splitList, rspContactRatioSplitList, breathConfList)
is what EcgRespiTask calls. The file format and splitList are those of sigfile; the respiration
is the file's first analog channel, 16-bit raw values made into percent of the sensor's range by
the respiration (PZT) sensor's transfer function RESP(%) = (raw / 2^16 - 1/2) * 100.
- breathConfList: [minRate, maxRate] in breaths a minute; breaths outside are dropped
  (missing items default to 4 and 60).
- rspContactRatioSplitList: cut points for the inhale/exhale time ratio; each segment then counts
  its breaths in every band they cut (len + 1 counts, in "ratioCounts").
The result is JSON text {"code": 1, "data": {"segments": [..], "figure": ..}}. Each segment gives
start and end (s) and breaths; with a breath or more also rate (breaths a minute), inhale and
exhale (mean seconds) and ieRatio (mean inhale/exhale ratio); figure names the SVG plot of the
respiration saved beside the file when saveFig is on, else null. A missing or empty file raises.

Breaths are found by peak detection with hysteresis: the signal is smoothed over 0.2 s, then
peaks and valleys alternate wherever it turns by more than 0.3 standard deviations; a breath runs
from a valley over a peak to the next valley (inhale, then exhale).
"""
import bisect
import json
import math

from hrv import parse_numbers
from sigfile import moving_average, read_channels, save_figure, segments

DEFAULT_CONF = [4.0, 60.0]


def to_percent(raw, bit):
    full = float(2 ** bit)
    return [(v / full - 0.5) * 100.0 for v in raw]


def breaths(x, sample_rate, breath_conf):
    """(valley, peak, next valley) sample indexes of each breath."""
    if sample_rate <= 0:
        raise ValueError('sampleRate must be positive')
    min_rate, max_rate = [float(v) for v in (list(breath_conf) + DEFAULT_CONF[len(breath_conf):])[:2]]
    s = moving_average(x, max(1, int(0.2 * sample_rate)))
    mean = sum(s) / len(s)
    delta = 0.3 * math.sqrt(sum((v - mean) ** 2 for v in s) / len(s))
    if delta == 0:
        return []
    turns = []
    top, top_i, low, low_i = s[0], 0, s[0], 0
    rising = True
    for i, v in enumerate(s):
        if v > top:
            top, top_i = v, i
        if v < low:
            low, low_i = v, i
        if rising and v < top - delta:
            turns.append((top_i, 'peak'))
            low, low_i, rising = v, i, False
        elif not rising and v > low + delta:
            turns.append((low_i, 'valley'))
            top, top_i, rising = v, i, True
    result = []
    for (a, kind), (p, _), (c, _) in zip(turns, turns[1:], turns[2:]):
        if kind == 'valley' and min_rate <= 60.0 * sample_rate / (c - a) <= max_rate:
            result.append((a, p, c))
    return result


def analyse(x, sample_rate, split_list, ratio_split, breath_conf):
    """The breaths of each segment of a respiration signal."""
    cuts = sorted(float(v) for v in ratio_split)
    result = []
    for a, b in segments(len(x), sample_rate, split_list):
        found = breaths(x[a:b], sample_rate, breath_conf)
        segment = {'start': round(a / sample_rate, 3), 'end': round(b / sample_rate, 3), 'breaths': len(found)}
        if found:
            inhale = [(p - v) / sample_rate for v, p, _ in found]
            exhale = [(c - p) / sample_rate for _, p, c in found]
            ratios = [i / e for i, e in zip(inhale, exhale)]
            segment['rate'] = round(60.0 * len(found) / (sum(inhale) + sum(exhale)), 2)
            segment['inhale'] = round(sum(inhale) / len(found), 3)
            segment['exhale'] = round(sum(exhale) / len(found), 3)
            segment['ieRatio'] = round(sum(ratios) / len(found), 2)
            if cuts:
                counts = [0] * (len(cuts) + 1)
                for r in ratios:
                    counts[bisect.bisect_right(cuts, r)] += 1
                segment['ratioCounts'] = counts
        result.append(segment)
    return result


def calc_rsp(data, sampleRate=400):
    try:
        x = parse_numbers(data)
        if len(x) < 3:
            raise ValueError('too few samples')
        rates = [round(60.0 * sampleRate / (c - a), 2) for a, _, c in breaths(x, sampleRate, [])]
        return json.dumps({'code': 1, 'data': rates})
    except Exception as e:
        return json.dumps({'code': 0, 'msg': str(e)})


def calc_respi_file(path, sampleRate, saveFig, splitList, rspContactRatioSplitList, breathConfList):
    x = to_percent(read_channels(path)[0], 16)
    return json.dumps({'code': 1, 'data': {
        'segments': analyse(x, sampleRate, splitList, rspContactRatioSplitList, breathConfList),
        'figure': save_figure(path, 'respi', saveFig, [('RESP (%)', x)])}})
