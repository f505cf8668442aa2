"""Heart rate variability from RR intervals (standard library only).

calc_hrv(rri, sampleRate) is what PythonPlugin calls for the channel method "hrv".
rri is text: a JSON list or numbers separated by commas or spaces, each an RR interval counted
in samples at sampleRate (at 1000 Hz the values are milliseconds).

The result is JSON text: {"code": 1, "data": {"hrv": .., "stress": ..}}, where hrv is RMSSD
(the root mean square of successive differences, ms) and stress is the square root of Baevsky's
stress index, AMo / (2 * Mo * MxDMn) over a 50 ms histogram. Bad input gives
{"code": 0, "msg": ..}.
"""
import json
import math

BIN_MS = 50.0


def parse_numbers(text):
    """Numbers from a JSON list or from text separated by commas or spaces."""
    if isinstance(text, (list, tuple)):
        values = text
    else:
        text = str(text).strip()
        values = json.loads(text) if text.startswith('[') else text.replace(',', ' ').split()
    return [float(v) for v in values]


def stress_index(rr_ms):
    """The square root of Baevsky's stress index, or None when the intervals do not vary."""
    bins = {}
    for r in rr_ms:
        b = int(r // BIN_MS)
        bins[b] = bins.get(b, 0) + 1
    mode_bin = max(sorted(bins), key=lambda b: bins[b])
    mo = (mode_bin + 0.5) * BIN_MS / 1000.0
    amo = 100.0 * bins[mode_bin] / len(rr_ms)
    mxdmn = (max(rr_ms) - min(rr_ms)) / 1000.0
    if mxdmn == 0:
        return None
    return round(math.sqrt(amo / (2.0 * mo * mxdmn)), 2)


def rr_stats(rr_ms):
    """Time-domain statistics of RR intervals in ms: meanRR, hr, sdnn, rmssd, pnn50, stress."""
    if len(rr_ms) < 2:
        raise ValueError('at least two RR intervals are needed')
    if min(rr_ms) <= 0:
        raise ValueError('RR intervals must be positive')
    n = len(rr_ms)
    mean = sum(rr_ms) / n
    diffs = [b - a for a, b in zip(rr_ms, rr_ms[1:])]
    return {
        'meanRR': round(mean, 2),
        'hr': round(60000.0 / mean, 2),
        'sdnn': round(math.sqrt(sum((r - mean) ** 2 for r in rr_ms) / (n - 1)), 2),
        'rmssd': round(math.sqrt(sum(d * d for d in diffs) / len(diffs)), 2),
        'pnn50': round(100.0 * sum(1 for d in diffs if abs(d) > 50) / len(diffs), 2),
        'stress': stress_index(rr_ms),
    }


def calc_hrv(rri, sampleRate=1000):
    try:
        stats = rr_stats([v * 1000.0 / sampleRate for v in parse_numbers(rri)])
        if stats['stress'] is None:
            raise ValueError('RR intervals do not vary')
        return json.dumps({'code': 1, 'data': {'hrv': stats['rmssd'], 'stress': stats['stress']}})
    except Exception as e:
        return json.dumps({'code': 0, 'msg': str(e)})
