"""ECG from a signal file (standard library only).

calc_ecg_file(path, sampleRate, bit, gain, vcc, saveFig, splitList) is what PythonRuntime.calcEcg
calls. The file format and splitList are those of sigfile; the ECG is the file's first analog
channel. Raw values become millivolts by the ECG sensor's transfer function
    ECG(mV) = (raw / 2^bit - 1/2) * vcc / gain * 1000.
R peaks are found in the Pan-Tompkins manner: derivative, squaring, 150 ms moving-window
integration, a threshold at 30% of the integrated signal's 99th percentile, the largest ECG value
of each region above it, and at most one beat in 250 ms.

The result is JSON text {"code": 1, "data": {"segments": [..], "figure": ..}}. Each segment gives
start and end (s), beats and amplitude (the mean ECG value at the R peaks, mV); with three beats
or more also the RR statistics of hrv.rr_stats (hr, meanRR, sdnn, rmssd, pnn50, stress) and hrv
(= rmssd). figure names the SVG plot of the ECG saved beside the file when saveFig is on, else
null. A missing or empty file raises.
"""
import json

from hrv import rr_stats
from sigfile import moving_average, read_channels, save_figure, segments


def to_millivolts(raw, bit, gain, vcc):
    full = float(2 ** bit)
    return [(v / full - 0.5) * vcc / gain * 1000.0 for v in raw]


def r_peaks(ecg, sample_rate):
    """Sample indexes of the R peaks."""
    n = len(ecg)
    if n < 3:
        return []
    slope = [0.0] + [ecg[i + 1] - ecg[i - 1] for i in range(1, n - 1)] + [0.0]
    energy = moving_average([v * v for v in slope], max(1, int(0.15 * sample_rate)))
    threshold = 0.3 * sorted(energy)[int(0.99 * (n - 1))]
    if threshold <= 0:
        return []
    refractory = 0.25 * sample_rate
    peaks = []
    i = 0
    while i < n:
        if energy[i] <= threshold:
            i += 1
            continue
        j = i
        while j < n and energy[j] > threshold:
            j += 1
        k = max(range(i, j), key=lambda m: ecg[m])
        if peaks and k - peaks[-1] < refractory:
            if ecg[k] > ecg[peaks[-1]]:
                peaks[-1] = k
        else:
            peaks.append(k)
        i = j
    return peaks


def analyse(ecg, sample_rate, split_list):
    """The beats and RR statistics of each segment of an ECG in mV."""
    if sample_rate <= 0:
        raise ValueError('sampleRate must be positive')
    result = []
    for a, b in segments(len(ecg), sample_rate, split_list):
        peaks = r_peaks(ecg[a:b], sample_rate)
        segment = {'start': round(a / sample_rate, 3), 'end': round(b / sample_rate, 3), 'beats': len(peaks)}
        if peaks:
            segment['amplitude'] = round(sum(ecg[a + k] for k in peaks) / len(peaks), 3)
        rr = [(q - p) * 1000.0 / sample_rate for p, q in zip(peaks, peaks[1:])]
        if len(rr) >= 2:
            segment.update(rr_stats(rr))
            segment['hrv'] = segment['rmssd']
        result.append(segment)
    return result


def calc_ecg_file(path, sampleRate, bit, gain, vcc, saveFig, splitList):
    ecg = to_millivolts(read_channels(path)[0], bit, gain, vcc)
    return json.dumps({'code': 1, 'data': {'segments': analyse(ecg, sampleRate, splitList),
                                           'figure': save_figure(path, 'ecg', saveFig, [('ECG (mV)', ecg)])}})
